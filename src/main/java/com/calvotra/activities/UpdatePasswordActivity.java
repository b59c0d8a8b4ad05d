/*
 * Shows a form with old, new and confirm password fields, each with a hidden clear button, and
 * applies the saved language as the locale at startup. On submit it checks that each field is
 * filled, that the new and confirm values match the format and each other, and that a network is
 * active. It then sends the old and new passwords to a ChangePasswordTask. passwordTask blocks
 * further submissions until clearPasswordTask releases it, which showInput does.
 */
package com.calvotra.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.Locale;

/**
 * Activity displaying update password layout
 *
 */
public class UpdatePasswordActivity extends SherlockActivity {

	// State variables
	EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
	Button oldPasswordClearButton, newPasswordClearButton, confirmPasswordClearButton;
	private String oldPassword, newPassword, confirmPassword;
	private Button saveButton;

	// Agent variables for network access
	private static Context appContext;
	public AnnounceDialog errorDialog;
	private static ConnectivityManager connectivityManager;
	private static NetworkInfo networkInfo;
	private static boolean networkCheckEnabled = true;
	private AnnounceDialog networkDialog;
	private RelativeLayout formContainer;
	private SharedPreferences prefs;
	private String language;

	/**
	 * Returns true when no network connection is active
	 *
	 */
	private static boolean isNetworkUnavailable(Context pContext){

		// The manager and network info are kept in static fields and overwritten on every call.
		connectivityManager = (ConnectivityManager)pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active, so both a null result and a
		// disconnected network count as unavailable.
		return (networkInfo==null || !networkInfo.isConnected());

	}

	ChangePasswordTask passwordTask = null;
	boolean verified = false;

	// Releases the finished password task so that a new one can be started
	static void clearPasswordTask(UpdatePasswordActivity activity) {
		activity.passwordTask = null;
	}

	// Takes the form back after a failed change, so that it can be submitted again
	public final void showInput() {
		clearPasswordTask(this);
	}

	public final void submitPasswordChange() {
		// While a task is still held in passwordTask, new submissions are ignored.
		if (passwordTask != null)
			return;
		// Reset errors.
		oldPasswordEdit.setError(null);
		newPasswordEdit.setError(null);
		confirmPasswordEdit.setError(null);

		// Get items
		oldPassword = oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		boolean cancel = false;
		View focusView = null;

		// Check that the old password is present
		if(TextUtils.isEmpty(oldPassword)){
			// Every failing check sets cancel and overwrites focusView, so focus lands on the last
			// field, in form order, that failed.
			oldPasswordEdit.setError(CharBufferConverter.convert(getString(R.string.error_field_required_fa)));
			cancel=true;
			focusView = oldPasswordEdit;
		}

		// test new password format
		if(TextUtils.isEmpty(newPassword)) {
			newPasswordEdit.setError(CharBufferConverter.convert(getString(R.string.error_field_required_fa)));
			focusView = newPasswordEdit;
			cancel = true;
		} else if (!newPassword.matches("((?=.*\\d)(?=.*[a-z]).{8,20})")) {
			newPasswordEdit.setError(CharBufferConverter.convert(getString(R.string.error_invalid_username_fa)));
			focusView = newPasswordEdit;
			cancel = true;
		}

		// test confirm password format
		if(TextUtils.isEmpty(confirmPassword)) {
			confirmPasswordEdit.setError(CharBufferConverter.convert(getString(R.string.incorrectFormat)));
			focusView = confirmPasswordEdit;
			cancel = true;
		} else if (!confirmPassword.matches("((?=.*\\d)(?=.*[a-z]).{8,20})")) {
			confirmPasswordEdit.setError(CharBufferConverter.convert(getString(R.string.incorrectFormat)));
			focusView = confirmPasswordEdit;
			cancel = true;
		}

		// test confirm password value against new password
		if(!TextUtils.equals(confirmPassword, newPassword)) {
			confirmPasswordEdit.setError(CharBufferConverter.convert(getString(R.string.password_not_matches)));
			focusView = confirmPasswordEdit;
			cancel = true;
		}

		// focusView is non-null here, because every branch that sets cancel also sets it.
		if (cancel) {
			// There was an error; don't attempt change and focus the
			// last form field with an error.
			focusView.requestFocus();
		} else {
			// When no network is found, a dialog is shown and passwordTask stays null, so the form
			// can be submitted again.
			if(isNetworkUnavailable(getApplicationContext())){
				// Show network error message
				new AnnounceDialog(this,getString(R.string.dialog_network_error_title_fa),getString(R.string.dialog_network_error_desc_fa),new UpdatePasswordCloseListener(this)).show();
			}else{
			// Kick off a background task to perform the password change.
			passwordTask = new  ChangePasswordTask(this);
			// The thread pool executor lets this task run alongside other AsyncTasks rather than
			// waiting behind them on the serial default. Only the old and new passwords are sent,
			// as the String array the task reads.
			passwordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{oldPassword,newPassword});
		}

	}

}

	private boolean busy = false;
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The saved language, fa when unset, becomes the default locale and the resource
		// configuration, so the getString calls below resolve in that language.
		language = prefs.getString("applicationLanguage", "fa");
		Locale locale = new Locale(language);
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		getSupportActionBar().hide();
		
		formContainer = (RelativeLayout)findViewById(R.id.update_password_form_container);
		
		ShapeDrawable mShape = new ShapeDrawable();
		Paint mPaint = mShape.getPaint();
		
		mPaint.setColor(Color.LTGRAY);
		mPaint.setStyle(Paint.Style.STROKE);		
		mPaint.setStrokeWidth(15.0f);
		
		// appContext is static, so it is shared by all instances of this activity.
		appContext = getApplicationContext();
		MibevoSampleApplication.currentActivity = this;
		
		// The fonts are initialized before AppFonts.typeface is read for the button and fields
		// below.
		AppFonts.init(getApplicationContext());
		
		saveButton = (Button)findViewById(R.id.save_new_password_button);
		saveButton.setTypeface(AppFonts.typeface);
		saveButton.setText(CharBufferConverter.convert(getString(R.string.save_new_password)));
		
		// Setup of profile items
		oldPasswordEdit = (EditText)findViewById(R.id.old_password_edit);
		oldPasswordClearButton = (Button)findViewById(R.id.clear_btn_1);
		// Every clear button starts hidden. Each field and its clear button get a watcher and a
		// listener that receive this activity.
		oldPasswordClearButton.setVisibility(View.GONE);
		
		newPasswordEdit = (EditText)findViewById(R.id.new_password_edit);
		newPasswordClearButton = (Button)findViewById(R.id.clear_btn_2);
		newPasswordClearButton.setVisibility(View.GONE);
		
		confirmPasswordEdit = (EditText)findViewById(R.id.confirm_new_password_edit);
		confirmPasswordClearButton = (Button)findViewById(R.id.clear_btn_3);
		confirmPasswordClearButton.setVisibility(View.GONE);
		
		
		oldPasswordEdit.addTextChangedListener(new OldPasswordFieldWatcher(this));
		oldPasswordClearButton.setOnClickListener(new OldPasswordClearClickListener(this));
		newPasswordEdit.addTextChangedListener(new NewPasswordFieldWatcher(this));
		newPasswordClearButton.setOnClickListener(new NewPasswordClearClickListener(this));
		confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordFieldWatcher(this));
		confirmPasswordClearButton.setOnClickListener(new ConfirmPasswordClearClickListener(this));
		
		// Setup of text boxes for user profile
		
		// Typeface
		oldPasswordEdit.setTypeface(AppFonts.typeface);
		newPasswordEdit.setTypeface(AppFonts.typeface);
		confirmPasswordEdit.setTypeface(AppFonts.typeface);
		
		
		oldPasswordEdit.setHint(CharBufferConverter.convert(getString(R.string.old_password_hint)));
		newPasswordEdit.setHint(CharBufferConverter.convert(getString(R.string.new_password_hint)));
		confirmPasswordEdit.setHint(CharBufferConverter.convert(getString(R.string.new_password_hint)));
		
		saveButton.setOnClickListener(new UpdatePasswordSubmitListener(this));
		
		// networkDialog is created only when the device is offline at creation time, and stays
		// null otherwise.
		if(isNetworkUnavailable(getApplicationContext())){
			// Prepare the network error dialog
			networkDialog = new AnnounceDialog(this,getString(R.string.dialog_network_error_title_fa),getString(R.string.dialog_network_error_desc_fa),new UpdatePasswordCancelListener(this)
			);
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the release of the menu key is consumed; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP){
			// Swallow the menu key
			return true;
		}else{
			return super.onKeyUp(keyCode, event);
		}
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The font is applied to the old password field again on every resume.
		AppFonts.applyTo(this, oldPasswordEdit);
	}
	@Override
	public void onBackPressed() {
		// Back closes this screen without calling the base implementation.
		finish();
	}

}
