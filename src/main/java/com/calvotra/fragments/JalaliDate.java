package com.calvotra.fragments;

import java.util.Calendar;

/**
 * A date in the Jalali (Persian) calendar, today's on creation. Fields are read and set by the
 * java.util.Calendar field numbers: YEAR, MONTH (0 = Farvardin) and DAY_OF_MONTH (from 1).
 */
public final class JalaliDate {

	/** Days of each Jalali month of a common year; Esfand has 30 in a leap year. */
	public static int[] monthLengths = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

	private int year;
	private int month;
	private int day;

	public JalaliDate() {
		Calendar today = Calendar.getInstance();
		// Days before each Gregorian month in a common year; from March on, gy2 = gy + 1 adds this
		// year's leap day.
		int[] monthStarts = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
		int gy = today.get(Calendar.YEAR);
		int gm = today.get(Calendar.MONTH) + 1;
		int gd = today.get(Calendar.DAY_OF_MONTH);
		int gy2 = gm > 2 ? gy + 1 : gy;
		// Days since the Jalali epoch, then whole 33-year cycles, 4-year groups and years.
		long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStarts[gm - 1];
		// 12053 days are 33 Jalali years (33 * 365 + 8) and 1461 are 4 years (4 * 365 + 1).
		long jy = -1595 + 33 * (days / 12053);
		days %= 12053;
		jy += 4 * (days / 1461);
		days %= 1461;
		if (days > 365) {
			jy += (days - 1) / 365;
			days = (days - 1) % 365;
		}
		year = (int) jy;
		// The first six months have 31 days, 186 in all; e.g. days 190 gives month 6 (Mehr), day
		// 5.
		month = (int) (days < 186 ? days / 31 : 6 + (days - 186) / 30);
		day = (int) (days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30);
	}

	public int get(int field) {
		switch (field) {
			case Calendar.YEAR:
				return year;
			case Calendar.MONTH:
				return month;
			case Calendar.DAY_OF_MONTH:
				return day;
			default:
				throw new IllegalArgumentException("field " + field);
		}
	}

	public void set(int field, int value) {
		switch (field) {
			case Calendar.YEAR:
				year = value;
				break;
			case Calendar.MONTH:
				month = value;
				break;
			default:
				throw new IllegalArgumentException("field " + field);
		}
	}
}
