/*
 * Builds a dialog of year, month and day wheels with select and cancel buttons for picking a
 * Persian-calendar date, all laid out in code. The wheels start at today's date from a JalaliDate.
 * One DaysUpdateListener watches the year and month wheels, and updateDays rebuilds the day wheel
 * for the chosen year and month. Labels use Persian digits, and the year is parsed back from its
 * label. The caller's callback goes to both button listeners.
 */
package com.calvotra.fragments;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.calvotra.wheel.WheelAdapter;
import com.calvotra.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class PersianDatePickerDialog extends Dialog {

    private JalaliDate calendar;
    private int selectedMonth;
    private Context context;
    String[] days;
    String[] years;
    /**
     * Years shown on each side of the current one: the year wheel holds 2 × yearRange labels, from
     * yearRange below up to yearRange − 1 above.
     */
    private int yearRange = 10;

    /**
     * Twelve month labels; a wheel position is used directly as an index here, so the order must
     * match the month numbering of JalaliDate.
     */
    String[] monthNames = new String[] { "فروردین",
            "اردیبهشت",
            "خرداد", "تیر",
            "مرداد",
            "شهریور",
            "مهر", "آبان",
            "آذر", "دی",
            "بهمن",
            "اسفند" };

    public PersianDatePickerDialog(final Context mContext,
                                   final DialogResultCallback callback) {
        super(mContext);
        context = mContext;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout wheels = new LinearLayout(context);
        LinearLayout buttons = new LinearLayout(context);
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tableParams.setMargins(16, 0, 16, 0);
        linearLayout.setLayoutParams(tableParams);
        int with = ViewGroup.LayoutParams.MATCH_PARENT;
        int hight = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button setButton = new Button(context);
        Button cancel = new Button(context);
        setButton.setText("انتخاب شود ");
        cancel.setText("لغو");

        WheelView month = new WheelView(context);
        WheelView year = new WheelView(context);
        WheelView day = new WheelView(context);
        // Has to come before setContentView, since Dialog refuses window features requested after
        // its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        wheels.addView(year, new TableLayout.LayoutParams(with, hight, 1.0f));
        wheels.addView(month, new TableLayout.LayoutParams(with, hight, 0.8f));
        wheels.addView(day, new TableLayout.LayoutParams(with, hight, 1.2f));
        buttons.addView(setButton, new TableLayout.LayoutParams(with, hight, 1.0f));
        buttons.addView(cancel, new TableLayout.LayoutParams(with, hight, 1.0f));
        buttons.setPadding(5, 5, 5, 5);
        linearLayout.addView(wheels);
        linearLayout.addView(buttons);
        setContentView(linearLayout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        DaysUpdateListener daysUpdater = new DaysUpdateListener(
                PersianDatePickerDialog.this, year, month, day);
        calendar = new JalaliDate();

        // The month index from JalaliDate serves directly as the month wheel position and as the
        // monthNames index.
        selectedMonth = calendar.get(Calendar.MONTH);
        month.setViewAdapter(new WheelAdapter(context, monthNames));
        month.setCurrentItem(selectedMonth);
        month.addChangingListener(daysUpdater);

        int maxYears = calendar.get(Calendar.YEAR);
        int minYears = calendar.get(Calendar.YEAR);
        ArrayList<String> yearNames = new ArrayList<String>();

        int i = minYears - yearRange;

        // With current year Y and yearRange 10 this yields 20 labels, Y−10 through Y+9, so Y sits
        // at index 10, which is where the year wheel is placed below.
        for (i = minYears - yearRange; i < minYears + yearRange; i++) {
            yearNames.add(toPersianDigits(i));
        }
        // Year labels; updateDays reads the year back from them by index.
        years = new String[yearNames.size()];
        yearNames.toArray(years);

        year.setViewAdapter(new WheelAdapter(context, years));
        year.setCurrentItem(maxYears - (minYears - yearRange));
        year.addChangingListener(daysUpdater);

        // The day wheel needs its adapter before a day can be selected, so updateDays runs first.
        updateDays(year, month, day);
        // Wheel positions start at 0 while days start at 1, hence the minus one.
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        setButton.setOnClickListener(new DatePickerSetClickListener(
                PersianDatePickerDialog.this, callback, year, month, day));
        cancel.setOnClickListener(new DialogCancelListener(
                PersianDatePickerDialog.this, callback));

    }

    /**
     * Converts the decimal form of a number digit by digit through the map. Each replacement
     * yields a non-ASCII digit that no later key matches, so the HashMap's iteration order does
     * not change the result. A minus sign is left as is.
     */
    private static String toPersianDigits(final int toPersianDigits) {
        String english = Integer.toString(toPersianDigits);
        Map<String, String> farsiNumMap = new HashMap<String, String>();
        farsiNumMap.put("0", "۰");
        farsiNumMap.put("1", "۱");
        farsiNumMap.put("2", "۲");
        farsiNumMap.put("3", "۳");
        farsiNumMap.put("4", "۴");
        farsiNumMap.put("5", "۵");
        farsiNumMap.put("6", "۶");
        farsiNumMap.put("7", "۷");
        farsiNumMap.put("8", "۸");
        farsiNumMap.put("9", "۹");
        for (Map.Entry<String, String> entry : farsiNumMap.entrySet()) {
            english = english.replaceAll(entry.getKey(), entry.getValue());
        }

        return english;
    }

    /**
     * Reads the year and month wheels and sets them on the shared calendar. It then replaces the
     * day wheel's adapter with labels from 1 to the month's length, adding one when the leap test
     * holds and the selected month label is the last in monthNames. The constructor and the year
     * and month listener both call it.
     */
    public final void updateDays(final WheelView year, final WheelView month,
                                 final WheelView day) {
        // The year is the one the year wheel shows: index yearRange is the current year and lower
        // indexes move it back by that many years.
        calendar.set(Calendar.YEAR,
                Integer.valueOf(years[year.getCurrentItem()]));
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        selectedMonth = calendar.get(Calendar.MONTH);

        int maxDays = JalaliDate.monthLengths[selectedMonth];
        // The leap test works on the parsed year label; Integer.valueOf accepts the Persian digits
        // because it parses any Unicode decimal digit.
        boolean leap = (Integer.valueOf(years[year.getCurrentItem()]) % 4 == 3
                && Integer.valueOf(years[year.getCurrentItem()]) % 100 != 3)
                || Integer.valueOf(years[year.getCurrentItem()]) % 400 == 3;

        ArrayList<String> daysList = new ArrayList<String>();
        int dayCount = maxDays;
        if (leap && monthNames[month.getCurrentItem()] == "اسفند") {
            dayCount++;
        }

        for (int i = 1; i <= dayCount; i++) {
            daysList.add(toPersianDigits(i));
        }

        days = new String[daysList.size()];
        daysList.toArray(days);
        // The old position stays readable after the adapter swap. For example, day 31 (position
        // 30) moved to a 30-day month gives min(30, 31) − 1 = 29, which is day 30.
        day.setViewAdapter(new WheelAdapter(context, days));
        // the selection is clamped to the month's regular length
        day.setCurrentItem(
                Math.min(maxDays, day.getCurrentItem() + 1) - 1, true);
    }
}
