/*
 * Shows the user's meetings for a date range and marks each one as past, ongoing or upcoming
 * against the server's clock. onStart calls login, and the callbacks then chain in order. onLogin
 * requests the server date, and onDate fills both date fields and requests the time. onTime
 * requests the schedules from dateText to formattedDate and records serverDate and serverTime.
 * onSchedules classifies each meeting and binds the list. onStart also posts a
 * ScheduleRefreshRunnable two minutes ahead, and onStop removes it.
 */
package com.calvotra.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvotra.corporate.R;
import com.calvotra.database.ScheduleDatabaseHelper;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.fonts.AppFonts;
import com.mibevo.vidyosample.MibevoSampleApplication;
import api.DateResponse;
import api.LoginResponse;
import api.SchedulesResponse;
import api.TimeResponse;
import webservice.ApiClient;
import webservice.DateCallback;
import webservice.LoginCallback;
import webservice.ScheduleCallback;
import webservice.TimeCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The fragment passes itself to ApiClient for each step, so one instance receives every response
 * of the login-to-schedules chain.
 */
public final class ScheduleMeetingFragment extends Fragment implements LoginCallback, DateCallback, ScheduleCallback, TimeCallback {
	public Handler uiHandler;
	ViewFlipper loadingFlipper;
	EditText fromet;
	EditText toet;
	TextView warningrefresh;
	private SharedPreferences prefs;
	RelativeLayout fromBtn;
	RelativeLayout toBtn;
	ScheduleListAdapter adapter;
	ListView listView;
	String fullDate = "";
	String userName;
	LongResultCallback callback;
	AnnounceDialog errorDialog;
	JalaliDate request;
	Handler handler;
	/**
	 * The server date as an integer of its digits, for example 1402/05/03 gives 14020503. It is
	 * set in onTime and compared in onSchedules, and it stays 0 until then.
	 */
	private int serverDate;
	/**
	 * The server time as an integer of its digits, set in onTime. For example, 14:30 gives 1430.
	 */
	private int serverTime;
	private ScheduleDatabaseHelper sessionStore;
	private String dateText;
	private String timeText;
	/**
	 * The start date's digits as one integer, set in onDate. ToDateSetListener rejects any end
	 * date below it, and while it is still 0 every picked date passes.
	 */
	int dateKey = 0;


	/**
	 * Converts each listed native digit character to an ASCII digit and each listed month word to
	 * a two-digit number, using chains of String.replace. Each replace changes every occurrence
	 * and leaves other characters as they are.
	 */
	public static String toEnglishDigits(String string) {
		// Order matters in this chain: the shortest month word occurs inside a longer one, so it
		// is replaced only after that longer word.
		String converted = string
				.replace("١", "1")
				.replace("٢", "2")
				.replace("٣", "3")
				.replace("٤", "4")
				.replace("٥", "5")
				.replace("٦", "6")
				.replace("٧", "7")
				.replace("٨", "8")
				.replace("٩", "9")
				.replace("٠", "0")
				.replace("۱", "1")
				.replace("۲", "2")
				.replace("۳", "3")
				.replace("۴", "4")
				.replace("۵", "5")
				.replace("۶", "6")
				.replace("۷", "7")
				.replace("۸", "8")
				.replace("۹", "9")
				.replace("۰", "0")
				.replace("مهر", "07")
				.replace("آبان", "08")
				.replace("آذر", "09")
				.replace("۰", "0")
				.replace("مرداد", "05")
				.replace("شهریور", "06")
				.replace("بهمن", "11")
				.replace("اسفند", "12")
				.replace("فروردین", "01")
				.replace("اردیبهشت", "02")
				.replace("دی", "10")
				.replace("خرداد", "03")
				.replace("تیر", "04");

		// A 10-character result, the length of yyyy/MM/dd, goes through the same chain a second
		// time and is returned as is. Any other length is padded below.
		if (converted.length() == 10) {
		converted = converted
				.replace("١", "1")
				.replace("٢", "2")
				.replace("٣", "3")
				.replace("٤", "4")
				.replace("٥", "5")
				.replace("٦", "6")
				.replace("٧", "7")
				.replace("٨", "8")
				.replace("٩", "9")
				.replace("٠", "0")
				.replace("۱", "1")
				.replace("۲", "2")
				.replace("۳", "3")
				.replace("۴", "4")
				.replace("۵", "5")
				.replace("۶", "6")
				.replace("۷", "7")
				.replace("۸", "8")
				.replace("۹", "9")
				.replace("۰", "0")
				.replace("مهر", "07")
				.replace("آبان", "08")
				.replace("آذر", "09")
				.replace("۰", "0")
				.replace("مرداد", "05")
				.replace("شهریور", "06")
				.replace("بهمن", "11")
				.replace("اسفند", "12")
				.replace("فروردین", "01")
				.replace("اردیبهشت", "02")
				.replace("دی", "10")
				.replace("خرداد", "03")
				.replace("تیر", "04");}
		else
		{
			converted
					.replace("١", "1")
					.replace("٢", "2")
					.replace("٣", "3")
					.replace("٤", "4")
					.replace("٥", "5")
					.replace("٦", "6")
					.replace("7", "٧")
					.replace("٨", "8")
					.replace("٩", "9")
					.replace("٠", "0")
					.replace("۱", "1")
					.replace("۲", "2")
					.replace("۳", "3")
					.replace("۴", "4")
					.replace("۵", "5")
					.replace("۶", "6")
					.replace("۷", "7")
					.replace("۸", "8")
					.replace("۹", "9")
					.replace("۰", "0")
					.replace("مهر", "07")
					.replace("آبان", "08")
					.replace("آذر", "09")
					.replace("۰", "0")
					.replace("مرداد", "05")
					.replace("شهریور", "06")
					.replace("بهمن", "11")
					.replace("اسفند", "12")
					.replace("دی", "10")
					.replace("فروردین", "01")
					.replace("اردیبهشت", "02")
					.replace("خرداد", "03")
					.replace("تیر", "04");

			// Pad the single-digit last part with a leading zero
			StringBuilder builder = new StringBuilder(converted);
			// For example, "1402/05/3" has 9 characters, so the zero goes in at index 8 and the
			// result is "1402/05/03". An empty input reaches here with index -1, and insert
			// throws.
			builder = builder.insert(converted.length()-1, "0");

			return builder.toString();
		}
		return converted;
	}

	String pendingStatus = "0";
	String formattedDate;
	String dateString;
	Calendar date;
	EditText searchEdit;

	@Override
	public void onLogin(final LoginResponse response) {

		// Any other status ends the chain here, so no dates or meetings are loaded.
		if (response.getStatus().equals("SUCCESS")) {
			final ApiClient client1 = ApiClient.getInstance(getActivity());
			client1.dateCallback = this;
			client1.requester.sendRequest(client1.getMethod, client1.baseUrl + "date", "getDate");

		}
	}

	@Override
	public void onDate(final DateResponse response) {
		if (response.getStatus().equals("SUCCESS")) {

			final ApiClient client = ApiClient.getInstance(getActivity());
			client.getTime(this);

			DateFormat dateF = new SimpleDateFormat("yyyy/MM/dd");

			// This start date is also passed to getSchedules and ScheduleListAdapter, and it is
			// shown unchanged in fromet.
			dateText = response.getData().value;
			fromet.setText(dateText);

			// For example, 1402/05/03 gives dateKey 14020503.
			dateKey = Integer.parseInt(dateText.replace("/", ""));
			date = Calendar.getInstance();
			date.set(Integer.parseInt(dateText.split("/")[0]), Integer.parseInt(dateText.split("/")[1]), Integer.parseInt(dateText.split("/")[2]));
			date.add(Calendar.MONTH, 0);
			// SimpleDateFormat uses the default locale and may write native digits, so
			// toEnglishDigits turns them into ASCII. The result becomes the end of the range that
			// onTime requests.
			formattedDate = toEnglishDigits(dateF.format(date.getTime()));
			toet.setText(toEnglishDigits(formattedDate));

		} else {
			// On failure nothing more is requested, so no time or meetings are fetched.
			response.getStatus();

		}
	}

	@Override
	public void onTime(final TimeResponse response) {
		if (response.getStatus().equals("SUCCESS")) {
			final ApiClient client = ApiClient.getInstance(getActivity());

			// The schedule request uses the current dateText, formattedDate and userName values.
			client.getSchedules(this, dateText, formattedDate, userName);

			timeText = response.getData().value;

			// onSchedules compares meetings against this value and serverTime, so both must be set
			// before it runs.
			serverDate = Integer.parseInt(dateText.replace("/", ""));

			// For example, a value of 14:30:00 becomes 14:30: here and then serverTime 1430.
			timeText = timeText.substring(0, timeText.length() - 2);
			serverTime = Integer.parseInt(timeText.replace(":", ""));


		} else {

			response.getStatus();
		}
	}

	@Override
	public void onSchedules(final SchedulesResponse response) {
		// The flipper is hidden before the status check, so it is also hidden when the request
		// fails.
		loadingFlipper.setVisibility(View.GONE);

		if (response.getStatus().equals("SUCCESS")) {

			try {
				loadingFlipper.setVisibility(View.GONE);
				adapter = new ScheduleListAdapter(getActivity(), response.getData().value, sessionStore, dateText);
				for (int i = 0; i < response.getData().value.size(); i++) {
					// Times become integers of their digits, so 09:30 gives 930 and 14:00 gives
					// 1400, and dates are read the same way. For zero-padded values, numeric order
					// then matches clock and calendar order.
					int fromTime = Integer.parseInt(response.getData().value.get(i).startTime.replace(":", ""));
					int toTime = Integer.parseInt(response.getData().value.get(i).endTime.replace(":", ""));
					int date = Integer.parseInt(response.getData().value.get(i).date.replace("/", ""));
					int endDate = Integer.parseInt(response.getData().value.get(i).endDate.replace("/", ""));
					// A meeting is ongoing only when the current time lies strictly between its
					// start on its date and its end on its end date. If the time equals the start or
					// end exactly, the meeting's flags are left unchanged.
					if ((date < serverDate || serverTime > fromTime && date == serverDate) &&
							(endDate > serverDate || serverTime < toTime && endDate == serverDate)) {
						// For example, at serverDate 14020503 and serverTime 1430, a meeting on
						// 14020503 from 1400 to 1500 passes both tests and is ongoing. One from
						// 1500 to 1600 fails them and falls through to the last branch as
						// upcoming.
						response.getData().value.get(i).isPast = false;
						response.getData().value.get(i).isOngoing = true;
					} else if (date > serverDate) {
						// The meeting starts on a later date, so it is upcoming.
						response.getData().value.get(i).isPast = false;
						response.getData().value.get(i).isOngoing = false;
					} else if (endDate < serverDate) {
						// The meeting ended on an earlier date, so it is past.
						response.getData().value.get(i).isPast = true;
						response.getData().value.get(i).isOngoing = false;
					} else if (endDate == serverDate && serverTime > toTime) {
						// The meeting ends today, and its end time has passed.
						response.getData().value.get(i).isPast = true;
						response.getData().value.get(i).isOngoing = false;
					} else if (date == serverDate && serverTime < fromTime) {
						// The meeting starts today, but later than now.
						response.getData().value.get(i).isPast = false;
						response.getData().value.get(i).isOngoing = false;
					}
				}

			} catch (final Exception e) {

				// Any parse or adapter failure is only logged. If the adapter was never built, for
				// example when the page was left before the meetings arrived, nothing is shown.
				final String message = e.getMessage() == null ? "SD Card failed" : e.getMessage();
				Log.e("sdcard-err2:", message);
				if (adapter == null)
					return;
			}
			// Reached on success, or after a failure that came once the adapter was built. In that
			// case the list shows whatever flags were set before the failure.
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			searchEdit.setEnabled(true);
			warningrefresh.setVisibility(View.GONE);

			// An empty schedule overrides the two lines above: the search box stays disabled and
			// the refresh warning is shown.
			if (adapter.getCount() == 0) {
				searchEdit.setEnabled(false);
				warningrefresh.setVisibility(View.VISIBLE);
			}
			// Each load replaces the previous listener with one bound to this response.
			listView.setOnItemClickListener(new ScheduleItemClickListener(this, response));

		}
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			callback = (LongResultCallback) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onSomeEventListener");
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view;
		// API levels above 21 use mymeeting_fragment, and the others use new_meeting. Both layouts
		// need every id looked up in onViewCreated, or the later calls on those views throw.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			view = inflater.inflate(R.layout.mymeeting_fragment, container, false);
		} else {
			view = inflater.inflate(R.layout.new_meeting, container, false);
		}			return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the callback chain that ends in onSchedules.
		ApiClient.getInstance(getActivity()).login(this);
		prefs = getActivity().getSharedPreferences("userSessionPrefsKey", Context.MODE_PRIVATE);
		// With the "" default, userName is "" when no name is stored, and that value goes to
		// getSchedules.
		if (prefs.getString("autoLoginUsername", "") != null) {
			userName = prefs.getString("autoLoginUsername", "");
		}
		handler = new Handler();
		// 2 * 60 * 1000 = 120000 ms. The Handler is created here on the main thread, so the
		// runnable runs there.
		handler.postDelayed(new ScheduleRefreshRunnable(this), 2 * 60 * 1000);


	}

	@Override
	public void onStop() {
		super.onStop();
		// The refresh stops while the page is away; onStart schedules it again.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final Typeface calvotraFont = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.application_font_path));
		// ToDateSetListener sends message 1 to this handler after a valid end date is picked.
		uiHandler = new MessageHandler(this, this);
		this.sessionStore = new ScheduleDatabaseHelper(getActivity());

		fromet = (EditText) view.findViewById(R.id.fromet);
		toet = (EditText) view.findViewById(R.id.toet);
		toBtn = (RelativeLayout) view.findViewById(R.id.tobtn);
		fromBtn = (RelativeLayout) view.findViewById(R.id.frombtn);
		warningrefresh = (TextView) view.findViewById(R.id.warningrefresh);
		warningrefresh.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.listView);
		loadingFlipper = (ViewFlipper) view.findViewById(R.id.refresh);
		loadingFlipper.setVisibility(View.GONE);
		loadingFlipper.setFlipInterval((int) MibevoSampleApplication.sleepInterval);
		searchEdit = (EditText) view.findViewById(R.id.txt_search);
		AppFonts.applyTo(getActivity(), searchEdit);
		AppFonts.applyTo(getActivity(), fromet);
		AppFonts.applyTo(getActivity(), toet);

		// The search box stays disabled until onSchedules binds a non-empty list. The two date
		// fields are filled only by onDate and the date pickers.
		searchEdit.setEnabled(false);
		fromet.setEnabled(false);
		toet.setEnabled(false);
		toet.setTextColor(getResources().getColor(R.color.black));
		fromet.setTextColor(getResources().getColor(R.color.black));
		toBtn.setOnClickListener(new ToDateClickListener(this));
		fromBtn.setOnClickListener(new FromDateClickListener(this));
		searchEdit.addTextChangedListener(new MeetingSearchTextWatcher(this));

	}

}
