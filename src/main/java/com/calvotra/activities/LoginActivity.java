/*
 * Runs the login screen of a video-calling client. It fills the form from saved preferences,
 * checks the input, and starts a background task with the portal address. A counter kept in
 * AppConfigPrefs locks the form for 180 seconds after repeated failures. Many static fields
 * (application, messageHandler, portalAddress, certPath, loadingFlipper) outlive any one instance,
 * and the static helpers take the activity as an argument instead of using this. onCreate must run
 * first, since it assigns the views, handler and certificate path that login relies on; onStart
 * restores a saved lock expiry and onStop writes the remaining time back.
 */
package com.calvotra.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockActivity;
import com.mmbrian.android.update.AppUpdater;
import com.mmbrian.android.update.UpdateSettings;
import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.dialogs.ConfirmDialog;
import com.calvotra.fonts.AesCipher;
import com.calvotra.fonts.AppConfigPrefs;
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;
import com.calvotra.fonts.ResultCallback;
import com.calvotra.settings.SpinnerItemSelectedListener;
import com.calvotra.soap.FeatureFlags;
import com.calvotra.views.ListSpinnerAdapter;
import com.calvotra.views.MyIcsSpinner;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoginActivity extends SherlockActivity {
	/**
	 * No-argument constructor used when the system creates the activity; resultCallback stays
	 * unset.
	 */
	public LoginActivity() {
		super();
	}

	/**
	 * Stores the callback that autoLogin invokes when it cannot start a login.
	 */
	public LoginActivity(ResultCallback c) {
		super();
		resultCallback = c;
	}

	public static int raisedHandCount = 0;
	/**
	 * Static, so the update check in onCreate runs once per process rather than once per activity
	 * instance.
	 */
	private static boolean firstLaunch = true;

	SharedPreferences.Editor prefsEditor;

	/**
	 * Set by startLogin; while it is non-null, validateAndLogin returns without starting another
	 * attempt.
	 */
	LoginAttemptTask loginAttemptTask = null;
	private AutoLoginTask autoLoginTask = null;

	public String voteOption1="", voteOption2="",voteOption3="", voteOption4="", voteOption5="";
	boolean rememberLogin = false;
	boolean standalone = false;

	private AnnounceDialog cancelDialog, networkErrorDialog;
	public ResultCallback resultCallback;

	private LinearLayout languageContainer;
	private TextView languageChooser;
	/**
	 * Static, so the periodic retry timer in onCreate is scheduled only once per process.
	 */
	private static boolean firstTimerStart = true;

	AutoCompleteTextView portalEdit;

	CheckedTextView rememberCheck;

	Button loginButton;

	static ViewFlipper loadingFlipper;

	public static String portalAddress, invitingCaller;

	static String loginUrl;

	public static String lastString, certPath;

	EditText usernameEdit;

	EditText passwordEdit;

	Button clearPortalButton;

	Button clearUsernameButton;

	Button clearPasswordButton;

	String username;

	String password;

	public static MibevoSampleApplication application;

	public static Handler messageHandler;

	/**
	 * Decides what the back key does: cancel the running login, or ask to exit.
	 */
	boolean loggingIn = false;

	static AnnounceDialog signedInElsewhereDialog;

	/*
	 * for handling lockouts
	 */
	TextView lockoutTimerText;
	MyIcsSpinner optionsSpinner;
	RelativeLayout formContainer;
	private boolean activeInForeground = false;

	boolean locked = false;
	SharedPreferences prefs;
	AppConfigPrefs configPrefs;
	String language;

	int failedAttempts = 0;
	SharedPreferences.Editor sessionEditor;

	SharedPreferences sessionPrefs;

	/**
	 * Read by onStop as minutes and seconds separated by a colon, such as "2:05".
	 */
	String lockoutTime;
	public int voteMode;
	public String[] voteOptions;

	AnnounceDialog wrongCredentialsDialog;
	public boolean handCountMessage;

	public boolean voteMessage;
	public boolean maxPinMessage;

	AnnounceDialog badPortalDialog;
	AnnounceDialog firewallDialog;
	AnnounceDialog genericErrorDialog;

	private static NetworkInfo activeNetwork;
	private static ConnectivityManager connectivityManager;

	static ConnectivityCheckTask connectivityCheckTask;
	private static Timer retryTimer;

	private static TimerTask retryTask;

	/**
	 * Hold the portal and user name parts split out of lastLoginData in onCreate.
	 */
	static StringBuffer portalBuffer, usernameBuffer;

	WeakReference activityRef;

	/**
	 * Loaded from preferences only while null, so later instances in the same process reuse the
	 * value already held.
	 */
	static String lastLoginData;

	static Context appContext;
	static AnnounceDialog signedOutDialog;

	/**
	 * finish only schedules this instance's teardown, so starting the same intent afterwards
	 * brings up a fresh copy of the screen.
	 */
	static void restartActivity(LoginActivity activity) {
		Intent intent = activity.getIntent();
		activity.finish();
		activity.startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of cls forward instead of
	 * stacking a new one.
	 */
	static Intent createReorderIntent(Context con, Class cls) {
		Intent intent = new Intent(con, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	// Handles the numeric event codes delivered to the message handler
	static void handleMibevoEvent(int event) {
		// Each handled code either updates call flags, shows a toast, or starts a background task
		// on the thread pool; any other code is ignored.
		switch (event) {
		case 34:
			// Selects device 0 and then device 1, so device 1 is the one left selected.
			application.SetCameraDevice(0);
			application.SetCameraDevice(1);
			break;
		case 35:
			MibevoSampleApplication.callStarted = false;
			Toast.makeText(appContext, "START_AUDIO_INTERNAL_ERROR", Toast.LENGTH_LONG).show();
			break;
		case 39:
			new ProxyDialogTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			break;
		case 78:
			MibevoSampleApplication.callStarted = false;
			new HangUpTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			break;
		case 84:
		case 85:
			MibevoSampleApplication.callStarted = false;
			new ConnectionLostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			break;
		case 90:
			Toast.makeText(appContext, "CALL_TIMED_OUT", Toast.LENGTH_LONG).show();
			MibevoSampleApplication.callStarted = false;
			break;
		default:
			break;
		}
	}

	/**
	 * The countdown takes milliseconds, so 180 seconds becomes 180000.
	 */
	private void startLockout(long lockTime) {
		LockCountdownTimer lct = new LockCountdownTimer(this, lockTime * 1000);
		lct.start();
	}

	/**
	 * Recurses through every child of a ViewGroup. Only views whose class is exactly Button keep
	 * their state, so buttons in the tree stay clickable; Button subclasses are still toggled.
	 */
	public static void setViewsEnabled(View v, boolean enabled) {
		if (v.getClass() != Button.class)
			v.setEnabled(enabled);
		if ( v instanceof ViewGroup ){
			ViewGroup vg = (ViewGroup) v;
			for ( int i = 0; i < vg.getChildCount(); i++ )
				setViewsEnabled( vg.getChildAt(i), enabled );
		}
	}

	/**
	 * Posts to the UI thread of whichever activity is current, not necessarily this one.
	 */
	static void handleReadyToTalk(LoginActivity activity, String message) {
		MibevoSampleApplication.currentActivity.runOnUiThread(new ReadyToTalkRunnable(activity, message));
	}

	/**
	 * Returns true on failure, the reverse of most boolean results. The application singleton is
	 * fetched first if it has not been set yet, and initialization uses the certificate path
	 * copied in onCreate.
	 */
	public static boolean initMibevo(Activity a) {
		String android_id = Settings.Secure.getString(a.getContentResolver(), 
				Settings.Secure.ANDROID_ID); 
		String s="uniqueID is: "+android_id;

		boolean failed = false;
		if (application != null) {
			if (!application.initialize(certPath, a))
				failed = true;
		} else {
			application = MibevoSampleApplication.getInstance();
			if (!application.initialize(certPath, a))
				failed = true;
		}
		return failed;
	}

	/**
	 * Returns true when there is no active network or it is not connected; the manager and network
	 * info are also kept in static fields.
	 */
	public static boolean isNetworkUnavailable(Context con) {
		connectivityManager = (ConnectivityManager) 
				con.getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnected())
			return true;
		else
			return false;
	}

	static void handleGroupChatCommand(LoginActivity activity, String message) {
		MibevoSampleApplication.currentActivity.runOnUiThread(new ConferenceSignalRunnable(activity, message));
	}

	/**
	 * Sends what=100 to ConferenceActivity.handler; setTarget must come before sendToTarget or the
	 * message has nowhere to go.
	 */
	public static void notifyParticipantsChanged() {
		Message m = Message.obtain();
		m.setTarget(ConferenceActivity.handler);
		m.what = 100;
		m.sendToTarget();
	}

	static void handleModeratorCommand(String message) {
		MibevoSampleApplication.currentActivity.runOnUiThread(new ConferenceCommandRunnable(message));
	}

	// Remembers portal, username and encrypted password for the next automatic login
	static void saveAutoLoginCredentials(LoginActivity activity) {
		// Clears the stored failed-try counter before saving the credentials.
		activity.configPrefs.resetLoginTry();
		// Uses the static portalAddress rather than the portal field's current text.
		String portal = portalAddress;
		String user = activity.usernameEdit.getText().toString();
		String pass = activity.passwordEdit.getText().toString();
		new AesCipher();
		activity.sessionPrefs = activity.getSharedPreferences("userSessionPrefsKey", Context.MODE_PRIVATE);
		activity.sessionEditor = activity.sessionPrefs.edit();
		activity.sessionEditor.putString("autoLoginPortalAddress", portal);
		activity.sessionEditor.putString("autoLoginUsername", user);
		// autoLogin decrypts this value with the same key and vector; changing either here breaks
		// reading back saved passwords.
		activity.sessionEditor.putString("autoLoginUserPassword",
				AesCipher.encrypt("AES_KEY_16_CHARS", "sampleInitVector", pass));
		// commit writes synchronously, so the values are on disk before this method returns.
		activity.sessionEditor.commit();
	}

	static void resetLoggingIn(LoginActivity activity) {
		activity.loggingIn = false;
	}

	static void refreshDetailsStatus() {
		// Does nothing while UserActivity or any other screen is current; the header gets style 0
		// for a fast connection and 1 otherwise.
		if (MibevoSampleApplication.currentActivity.getClass() != UserActivity.class) {
			if (MibevoSampleApplication.currentActivity.getClass() == UserDetails.class) {
				UserDetails.setHeaderImage(MibevoSampleApplication.connectionFast ? 0 : 1);
			} else if (MibevoSampleApplication.currentActivity.getClass() == RoomDetails.class) {
				RoomDetails.setHeaderStyle(MibevoSampleApplication.connectionFast ? 0 : 1);
			}
		}
	}

	// Counts a failed login; after the third one the form is locked for 180 seconds, saved at once
	// so that the login screen opened next starts locked
	static void registerFailedAttempt(LoginActivity activity) {
		AppConfigPrefs config = activity.configPrefs;
		// Reloads the count from preferences so failures made before a restart still count. For
		// example, a stored 2 becomes 3 here, which is above 2 and starts the lock.
		config.setLoginTry(config.prefs.getInt(config.loginTryKey, 0));
		config.loginTry++;
		config.saveLoginTry(config.loginTry);
		if (activity.configPrefs.loginTry > 2) {
			activity.hideKeyboard();
			activity.locked = true;
			// Saves the full 180 seconds before the countdown starts; onStop later overwrites it
			// with the time still left.
			config.saveLoginExpireTime(180L);
			activity.startLockout(180L);
		}
	}

	/**
	 * Copies the raw CA bundle into app storage and returns its path, or null if any step throws.
	 */
	private String copyCertificates() {
		String certPath = null;
		try {
			InputStream localInputStream = getResources().openRawResource(
					R.raw.ca_certificates);
			File localFile1 = null;

			try {
				File localFile2 = getFilesDir();
				String str = null;
				if (localFile2 != null) {
					str = localFile2.toString()
							+ "/";
					String dirText = "file directory = " + str;
				} else
					Log.e("MibevoSampleActivity", "Something went wrong, filesDir is null");
				// When getFilesDir returned null, str is null and this constructor throws
				// NullPointerException, which sends control to the getDir fallback below.
				localFile1 = new File(str);
			} catch (Exception localFileNotFoundException) {
				localFile1 = getDir("marina", Context.MODE_PRIVATE);
			}

			File localFile3 = new File(localFile1, "ca-certificates.crt");
			FileOutputStream localFileOutputStream = new FileOutputStream(localFile3);

			// Copies in 1 KB chunks until read returns -1 at end of stream; only then are both
			// streams closed and the path recorded.
			byte[] bufer = new byte[1024];
			while (true) {
				int i = localInputStream.read(bufer);
				if (i == -1) {
					localInputStream.close();
					localFileOutputStream.close();
					certPath = localFile3.getPath();
					break;
				}
				localFileOutputStream.write(bufer, 0, i);
			}
		} catch (Exception localException) {

		}
		return certPath;
	}

	/**
	 * Besides hiding the keyboard, this sets FLAG_NOT_TOUCHABLE, so the window ignores touches
	 * until clearNotTouchableFlag runs.
	 */
	final void hideKeyboard() {
		getWindow().setSoftInputMode
		(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,      
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		usernameEdit.clearFocus();
		passwordEdit.clearFocus();
		portalEdit.clearFocus();
		getWindow().getDecorView().clearFocus();
	}

	/**
	 * Puts every shared session flag back to its starting value; onCreate calls it before any
	 * login begins.
	 */
	static void resetMibevoFlags(){
		MibevoSampleApplication.callStarted = false;
		MibevoSampleApplication.outgoingCallRinging = true;
		MibevoSampleApplication.incomingCallRinging = true;
		MibevoSampleApplication.wrongCredentials = false;
		MibevoSampleApplication.signedInElsewhere = false;
		MibevoSampleApplication.wrongPortal = false;
		MibevoSampleApplication.signedOutByServer = false;
		MibevoSampleApplication.keepAliveRequested = true;
		MibevoSampleApplication.connectionFast = true;
		MibevoSampleApplication.networkAvailable = true;
		MibevoSampleApplication.frontCamera = true;
		MibevoSampleApplication.callAnsweredOrRejected = false;
		MibevoSampleApplication.joinCancelled = false;
		MibevoSampleApplication.loggedIn = false;
		MibevoSampleApplication.ringing = false;
		MibevoSampleApplication.firewallBlocked = false;
		MibevoSampleApplication.passwordChanged = false;
	}

	/**
	 * Asks the engine to stop, restores the button label, and cancels the task. The dialog cannot
	 * be dismissed by an outside touch, so the user must go through its restart listener.
	 */
	final void cancelLogin(){
		application.CancelLogin();
		loggingIn = false;
		loadingFlipper.stopFlipping();
		loginButton.setText(getString(R.string.login_fa));
		if (loginAttemptTask != null)
			loginAttemptTask.cancel(true);
		cancelDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity, 
				getString(R.string.dialog_login_cancelled_title_fa), 
				getString(R.string.dialog_login_cancelled_desc_fa), 
				new RestartLoginClickListener(this));
		cancelDialog.setCanceledOnTouchOutside(false);
		cancelDialog.show();
	}

	final void startLogin() {
		// b is reused: it first means offline, then init failure. initMibevo only runs when
		// online, and either true value shows the error dialog.
		boolean b = isNetworkUnavailable(getApplicationContext());
		if (!b) {
			b = initMibevo(LoginActivity.this);
		}
		if (b) {
			new AnnounceDialog(
					LoginActivity.this, 
					getString(R.string.dialog_network_error_title_fa), 
					getString(R.string.dialog_network_error_desc_fa),
					new CloseLoginClickListener(this)).show();
		}
		else {
			loggingIn = true;
			MibevoSampleApplication.wrongCredentials = false;
			MibevoSampleApplication.wrongPortal = false;
			loadingFlipper.setVisibility(View.VISIBLE);
			loadingFlipper.startFlipping();
			// Disables the form while the attempt runs; setViewsEnabled leaves plain Buttons
			// enabled.
			setViewsEnabled(formContainer, false);
			loginButton.setText(getString(R.string.login_ignore));
			loginAttemptTask = new LoginAttemptTask(this);
			// The task receives only the static portalAddress.
			loginAttemptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { portalAddress });
		}
	}

	static void unlock(LoginActivity activity) {
		activity.locked = false;
	}

	protected final void clearNotTouchableFlag() {
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * Returns at once if an attempt was already started.
	 */
	public final void validateAndLogin() {
		if (loginAttemptTask != null) {
			return;
		}

		// Reset errors.
		usernameEdit.setError(null);
		passwordEdit.setError(null);

		// Store values at the time of the login attempt.
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		boolean cancel = false;
		View focusView = null;

		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			passwordEdit.setError(CharBufferConverter.convert(
					getString(R.string.error_field_required_fa)));
			focusView = passwordEdit;
			cancel = true;
		}

		// Check for a valid username.
		if (TextUtils.isEmpty(username)) {
			usernameEdit.setError(CharBufferConverter.convert(
					getString(R.string.error_field_required_fa)));
			focusView = usernameEdit;
			cancel = true;
		} else {
			// Allows one or more letters, digits, dots, hyphens or underscores: "user_1" passes,
			// "user 1" fails on the space.
			String pattern = "[a-zA-Z0-9.\\-_]{1,}";
			if (!username.matches(pattern)){
				usernameEdit.setError(CharBufferConverter.convert(
						getString(R.string.error_invalid_username_fa)));
				focusView = usernameEdit;
				cancel = true;
			}
		}

		if (cancel) {
			// There was an error;
			// don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			startLogin();
		}
	}

	public final void autoLogin(Context con) {
		// Both checks are evaluated, so the engine is initialized even when offline; either
		// failure ends in resultCallback.onFinished.
		boolean b = isNetworkUnavailable(con);
		boolean c = initMibevo(MibevoSampleApplication.currentActivity);
		if (b || c) {
			resultCallback.onFinished();
			return;
		} else {
			loggingIn = true;
			MibevoSampleApplication.wrongCredentials = false;
			MibevoSampleApplication.wrongPortal = false;
			sessionPrefs = con.getSharedPreferences(
					"userSessionPrefsKey", Context.MODE_PRIVATE);		
			AesCipher aes = new AesCipher();
			autoLoginTask = new AutoLoginTask(this);
			// Passes portal, user name and decrypted password, in that order; a missing entry is
			// read as an empty string.
			autoLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { 
					sessionPrefs.getString("autoLoginPortalAddress", "")
					, sessionPrefs.getString(
							"autoLoginUsername",   "")
							, AesCipher.decrypt(
									"AES_KEY_16_CHARS"
									, "sampleInitVector"
									, sessionPrefs.getString("autoLoginUserPassword", ""))
			});
		}
	}

	@Override
	public void onBackPressed() {
		// During a login, back cancels it instead of offering to exit.
		if (loggingIn) {
			cancelLogin();
		} else {
			ConfirmDialog exitDialog = new ConfirmDialog(this,
					getString(R.string.dialog_exit_message_title_fa),
					getString(R.string.dialog_exit_message_desc_fa), new ExitAppClickListener(this));
			exitDialog.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activeInForeground = true;
		setContentView(R.layout.activity_login);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Locale comes from preferences, defaulting to "fa", and is applied before any string
		// resources are read.
		language = prefs.getString("applicationLanguage", "fa");
		Locale locale = new Locale(language); 
		Locale.setDefault(locale);
		Configuration config = new android.content.res.Configuration();
		config.locale = locale;
		this.getBaseContext().getResources().updateConfiguration(config,  
				this.getBaseContext().getResources().getDisplayMetrics());
		getSupportActionBar().hide();
		formContainer = (RelativeLayout) findViewById(R.id.login_form_container);
		ShapeDrawable s = new ShapeDrawable();
		messageHandler = new ActivityMessageHandler(LoginActivity.this);
		application = MibevoSampleApplication.getInstance();
		application.setHandler(messageHandler);
		// Update setup and check run only on the first onCreate in the process.
		if (firstLaunch){
			AppUpdater.setUpdateSource(getString(R.string.update_url), getString(R.string.update_file));
			UpdateSettings.init();
			UpdateSettings.loadDefaults();
			UpdateSettings.loadPreferences();
			UpdateSettings.applyPreferences();
			AppUpdater.clearDownloads();
			AppUpdater.prepare();
			AppUpdater.checkForUpdate(AppUpdater.getCurrentVersion(LoginActivity.this), LoginActivity.this);
			firstLaunch = false;
		}
		boolean webProxySettingsEnabled = prefs.getBoolean("Web Proxy Settings Enabled", false);
		// Proxy values default to empty strings when the toggle is on but fields are missing.
		if (webProxySettingsEnabled) {
			String proxyAddress = prefs.getString("Web Proxy Server Address", "");
			String proxyPort = prefs.getString("Web Proxy Connection Port", "");
			String proxyUsername = prefs.getString("Web Proxy Username", "");
			String proxyPassword = prefs.getString("Web Proxy Password", "");

			application.setManualProxySettings(proxyAddress, proxyPort, proxyUsername,
					proxyPassword);
		}

		s.getPaint().setColor(Color.LTGRAY);
		s.getPaint().setStyle(Paint.Style.STROKE);
		s.getPaint().setStrokeWidth(15f);

		appContext = getApplicationContext();
		MibevoSampleApplication.currentActivity = LoginActivity.this;
		AppFonts.init(getApplicationContext());
		certPath = copyCertificates();
		if (lastLoginData == null)
			lastLoginData = prefs.getString("last_login_data", "");
		// The portal may hold "://", so the user name is what follows the last "/".
		int slash = lastLoginData.lastIndexOf('/');

		portalBuffer = new StringBuffer(slash >= 0 ? lastLoginData.substring(0, slash) : lastLoginData);
		usernameBuffer = new StringBuffer(slash >= 0 ? lastLoginData.substring(slash + 1) : "");
		rememberCheck = (CheckedTextView) findViewById(R.id.login_remember);
		rememberCheck.setTypeface(AppFonts.typeface);
		rememberCheck.setText(CharBufferConverter.convert(
				getString(R.string.remember_me_fa))); 
		rememberCheck.setOnClickListener(new ToggleClickListener(this));
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setTypeface(AppFonts.typeface);
		loginButton.setText(CharBufferConverter.convert(getString(R.string.login_fa))); 
		loadingFlipper = (ViewFlipper) findViewById(R.id.login_loading_flipper);
		loadingFlipper.setFlipInterval((int) MibevoSampleApplication.sleepInterval);
		loadingFlipper.setVisibility(View.GONE);
		portalEdit = (AutoCompleteTextView) findViewById(R.id.vidyoportal_edit);
		clearPortalButton = (Button) findViewById(R.id.clear_btn_1);
		clearPortalButton.setVisibility(View.GONE);
		usernameEdit = (EditText) findViewById(R.id.username_edit);
		clearUsernameButton = (Button) findViewById(R.id.clear_btn_2);
		clearUsernameButton.setVisibility(View.GONE);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		clearPasswordButton = (Button) findViewById(R.id.clear_btn_3);
		clearPasswordButton.setVisibility(View.GONE);
		// Four saved entries feed the portal suggestions; an unsaved slot appears as an empty
		// string.
		String[] portals = {
							prefs.getString("login_data_1", ""),
							prefs.getString("login_data_2", ""),
							prefs.getString("login_data_3", ""),
							prefs.getString("login_data_4", "")
		};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, portals);

		portalEdit
		.setAdapter(adapter);
		portalEdit
		.setOnItemClickListener(new ServerItemClickListener(this));
		portalEdit.addTextChangedListener(new PortalTextWatcher(this));
		clearPortalButton.setOnClickListener(new PortalClearClickListener(this));
		usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));
		clearUsernameButton.setOnClickListener(new UsernameClearClickListener(this));
		passwordEdit.setText("");
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		clearPasswordButton.setOnClickListener(new PasswordClearClickListener(this));
		portalEdit.setTypeface(AppFonts.typeface);
		usernameEdit.setTypeface(AppFonts.typeface);
		passwordEdit.setTypeface(AppFonts.typeface);
		portalEdit.setHint(CharBufferConverter.convert(getString(R.string.portal_addr_fa)));
		usernameEdit.setHint(CharBufferConverter.convert(getString(R.string.username_fa)));
		passwordEdit.setHint(CharBufferConverter.convert(getString(R.string.password_fa)));
		portalEdit.setText(portalBuffer.subSequence(0, portalBuffer.length()));
		usernameEdit.setText(usernameBuffer.subSequence(0, usernameBuffer.length()));
		loginButton.setOnClickListener(new LoginClickListener(this));
		languageContainer = (LinearLayout) findViewById(
				R.id.login_page_language_chooser_container);
		languageChooser = (TextView) findViewById(
				R.id.login_page_language_chooser);
		// The chooser shows the language that is not active, so tapping it offers the other one.
		languageChooser.setText(language.equals("en")?
				getResources().getString(R.string.persian_language_item):
					getResources().getString(R.string.english_language_item));
		SharedPreferences.Editor editor = prefs.edit();
		languageContainer.setOnClickListener(
				new LanguageToggleListener(this, editor));
		lockoutTimerText = (TextView) findViewById(R.id.brute_force_count_down_timer_txt);
		resetMibevoFlags();
		// Offline: show a dialog whose button restarts the screen. Online: schedule the retry task
		// (first run at once, then every retryInterval) and maybe open the splash.
		if (isNetworkUnavailable(getApplicationContext())) {

			/*
			 * Dialog Setup - Specify ( Retry ) Dialog Behavior in the case of a network error
			 */
			networkErrorDialog = new AnnounceDialog(this, 
					getString(R.string.dialog_network_error_title_fa), 
					getString(R.string.dialog_network_error_desc_fa),
					new RestartLoginClickListener(this));
			activityRef = new WeakReference(this);
			// Shows the dialog only if the activity is still present and not finishing.
			if(activityRef.get() != null && !((LoginActivity) activityRef.get()).isFinishing()){
				networkErrorDialog.show();
			}
		} else {
			if (firstTimerStart) {
				Handler retryHandler = new Handler();
				retryTimer = new Timer();
				retryTask = new LoginTimerTask(this, retryHandler);
				retryTimer.schedule(retryTask, 0, MibevoSampleApplication.retryInterval);
				firstTimerStart = false;
			}

			if (FeatureFlags.showSplash) {
				Intent i = new Intent(LoginActivity.this, SplashPageActivity.class);
				// NEW_TASK with CLEAR_TASK clears the current task, this activity included, before
				// the splash opens.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean didHandle = true;
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			optionsSpinner.performClick();
		}
		else {
			didHandle = super.onKeyUp(keyCode, event);
		}
		return didHandle;
	}

	@Override
	public void onPause() {
		FeatureFlags.showSplash = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		optionsSpinner = (MyIcsSpinner)findViewById(R.id.options_spinner);
		ArrayList<String> choices = new ArrayList<String>();
		choices.add(CharBufferConverter.convert(getString(R.string.options_close_fa)).toString());
		choices.add(CharBufferConverter.convert(getString(R.string.options_about_us_fa)).toString());
		choices.add(CharBufferConverter.convert(getString(R.string.options_settings_fa)).toString());
		ListSpinnerAdapter optionsAdapter = new ListSpinnerAdapter(this, choices);
		optionsSpinner.setAdapter(optionsAdapter);
		findViewById(R.id.options_spinner_btn).setOnClickListener(new LoginOptionsClickListener(this));
		optionsSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
		AppFonts.applyTo(this, portalEdit);
	}

	@Override
	protected void onStart() {
		// Looks for one package name among installed apps and, if found, shows a dialog with its
		// label that closes the screen.
		super.onStart();
		/*
		 * warn when the com.mibevo.vidyosample package is installed
		 */
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		int n = packages.size();
		ApplicationInfo corp = null;
		for (ApplicationInfo packageInfo : packages) {
				String name = "Package Name: " + packageInfo.packageName;
				String keyword = "com.mibevo.vidyosample";
				if (packageInfo.packageName.equals(keyword)){
				corp = packageInfo;
				break;
			} else {
				corp = null;
			}
		}
		if (corp != null) {
			String label = "Unknown";
			if (corp != null) {
				label = (String) pm.getApplicationLabel(corp);
			}
			new AnnounceDialog(this,
					getString(R.string.specefic_package_detected_error_title), 
					getString(R.string.specefic_package_detected_error_desc).replace("appName", label),
					new CloseClickListener(this)).show();
		}
		// activeInForeground is true only from onCreate until the first onStop, so the saved lock
		// is restored only on the start that follows creation.
		if (activeInForeground) {
			configPrefs = new AppConfigPrefs(LoginActivity.this);
			long expire = configPrefs.prefs.getLong(configPrefs.loginExpireTimeKey, 0);
			configPrefs.setLoginExpireTime(expire);
			// Expiry 0 means unlocked; a positive value relocks the form with the try counter set
			// to 3 and restarts the countdown from the saved seconds.
			if (configPrefs.loginExpireTime == 0) {
				locked = false;
			} else if (configPrefs.loginExpireTime > 0) {
				locked = true;
				configPrefs.setLoginTry(3);
			}
			if (locked) {
				hideKeyboard();
				lockoutTimerText.setVisibility(View.VISIBLE);
				startLockout(configPrefs.loginExpireTime);
			} 
		}
		// Reapplies the saved locale on every start, in case it changed while the screen was
		// stopped.
		String lang =prefs.
				getString("applicationLanguage", "fa");
		Locale locale = new Locale(lang); 
		Locale.setDefault(locale);
		Configuration config = new android.content.res.Configuration();
		config.locale = locale;
		this.getBaseContext().getResources().updateConfiguration(config,  
				this.getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activeInForeground = false;
		if (locked) {
			String[] parts = lockoutTime.split(":");
			long totalSecs = (Integer.parseInt(parts[0]) * 60) + Integer.parseInt(parts[1]);
			configPrefs.saveLoginExpireTime(totalSecs);
		}
	}
}
