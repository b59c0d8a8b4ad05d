/*
 * Shows the application settings as collapsible sections. onCreate loads each checkbox and the
 * language spinner from the default shared preferences, and onBackPressed writes the checkboxes
 * back. Section headers hand the activity to toggle listeners, and toggleSection uses the shared
 * expandedSection field to hide the last opened section whenever another one is opened. On back,
 * the saved web proxy and echo cancellation values are pushed to the application object reached
 * through LoginActivity. Leaving the foreground kills the application when background activity is
 * turned off, and returning registers the activity as current again.
 */
package com.calvotra.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.dialogs.ConfirmDialog;
import com.calvotra.dialogs.InputDialog;
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity which displays application settings
 */
public class SettingsActivity extends SherlockActivity {

	// Handle to the checkbox enabling/disabling camera on user login
	CheckBox cameraCheckBox;
	
	// Handle to the checkbox enabling/disabling microphone on user login
	CheckBox microphoneCheckBox;
	
	// Handle to the checkbox enabling/disabling speaker on user login
	CheckBox speakerCheckBox;
	
	// Handle to the checkbox enabling/disabling background activity
	CheckBox backgroundCheckBox;
	
	// Handle to the checkbox enabling/disabling echo cancellation
	CheckBox echoCancellationCheckBox;
	
	// Handle to the checkbox enabling/disabling the Mibevo proxy
	CheckBox videoProxyCheckBox;
	
	// Handle to the checkbox enabling/disabling manual web proxy settings
	CheckBox osProxyCheckBox;
	
	// Handle to the language selection spinner
	Spinner languageSpinner;
	
	// Keeps track of the index set on the language spinner
	public int languageIndex, pendingIndex;
	
	InputDialog proxyInputDialog;
	
	// Handle to the default shared preferences
	SharedPreferences defaultPrefs;
	
	// Handle to the general settings shared preference for the application
	SharedPreferences settingsPrefs;
	
	// Pointer to the shared preferences editor
	SharedPreferences.Editor settingsEditor;
	
	SharedPreferences sessionPrefs;
	
	SharedPreferences.Editor sessionEditor;
	
	// Handle to the currently expanded settings section
	View expandedSection;
	
	public AnnounceDialog errorDialog;
	
	public ConfirmDialog choiceDialog;
	
	String pendingValue;
	
	// Expands the given section and collapses the previously expanded one,
	// or collapses the section if it is already shown
	static void toggleSection(SettingsActivity activity, View section) {
		// A section counts as closed only when it is GONE, so an INVISIBLE section takes the else
		// branch and is set to GONE.
		if (section.getVisibility() == View.GONE) {
			// The previous section is hidden before the new one is shown. When expandedSection is
			// this same section, because it was collapsed last, it is hidden and then made visible
			// again on the next line.
			activity.expandedSection.setVisibility(View.GONE);
			section.setVisibility(View.VISIBLE);
			// expandedSection starts as the conference section from onCreate and afterwards
			// always holds the most recently expanded section.
			activity.expandedSection = section;
		} else {
			// Collapsing leaves expandedSection pointing at this section, so the next expand
			// hides it again, which does no harm.
			section.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// The base call finishes the activity, but the saving below still runs because finishing
		// only schedules the teardown. onPause comes after this method returns.
		super.onBackPressed();
		
		// Camera State is stored as an int, 1 for checked and 0 for unchecked, to match the getInt
		// read in onCreate. Storing a boolean under this key would make that getInt throw
		// ClassCastException.
		settingsEditor.putInt("Camera State", cameraCheckBox.isChecked() ? 1:0);
		settingsEditor.putBoolean("Enable Microphone", microphoneCheckBox.isChecked());
		settingsEditor.putBoolean("Enable Speaker", speakerCheckBox.isChecked());
		settingsEditor.putBoolean("Background Action", backgroundCheckBox.isChecked());
		settingsEditor.putBoolean("Echo Cancellation", echoCancellationCheckBox.isChecked());
		settingsEditor.putBoolean("Use Mibevo Proxy", videoProxyCheckBox.isChecked());
		settingsEditor.putBoolean("Web Proxy Settings Enabled", osProxyCheckBox.isChecked());
		// settingsPrefs and defaultPrefs are both the default shared preferences. After this
		// commit, the reads below and the next onCreate therefore see the checkbox values just
		// written.
		settingsEditor.commit();
		
		// If manual settings for web proxy has been enabled, apply the settings
		if(settingsPrefs.getBoolean("Web Proxy Settings Enabled", false) == true)
			LoginActivity.application.setManualProxySettings(
				settingsPrefs.getString("Web Proxy Server Address", ""),
				settingsPrefs.getString("Web Proxy Connection Port", ""),
				settingsPrefs.getString("Web Proxy Username", ""),
				settingsPrefs.getString("Web Proxy Password", ""));
		// Otherwise, pass empty strings so that the device's web proxy defaults are taken
		else
			LoginActivity.application.setManualProxySettings("","","","");
		
		// Update echo cancellation setting
		if (settingsPrefs.getBoolean("Echo Cancellation", true))
			LoginActivity.application.SetEchoCancellation(true);
		else 
			LoginActivity.application.SetEchoCancellation(false);
		
	}

	/**
	 * Sets up the screen in a fixed order: the preferences and editor first, then the action bar,
	 * then expandedSection, then each section's header, boxes and listeners, and the language
	 * spinner last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// This is a static field on the application class. onResume sets it again, so it points
		// here after another screen has been shown.
		MibevoSampleApplication.currentActivity = this;
		
		setContentView(R.layout.activity_settings);
		settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The editor is kept in a field so that onBackPressed can write the checkbox states
		// through it.
		settingsEditor = settingsPrefs.edit();
		
		LayoutInflater mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// The view is inflated with a null parent, so the LayoutParams built below supply its size
		// and its left, vertically centred placement in the action bar.
		View customView = mInflater.inflate(R.layout.actionbar_logo, null);
		
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT|Gravity.CENTER_VERTICAL
				);
		
		getSupportActionBar().setCustomView(customView,layoutParams);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// With the title and home hidden and custom display turned on, the logo view is the only
		// content shown in the action bar.
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// expandedSection must be set before any header listener can run, because toggleSection
		// hides it without a null check. The conference section counts as the open one at start.
		expandedSection = findViewById(R.id.conference_settings_container);
		
		TextView primaryTitleLabel = (TextView)findViewById(R.id.txt_title);
		primaryTitleLabel.setTypeface(AppFonts.typeface);
		primaryTitleLabel.setText(CharBufferConverter.convert(getString(R.string.settings_title_fa)));
		
		// Sets up conference settings tab list behaviors 
		
		TextView conferenceSettingsTab = (TextView)findViewById(R.id.txt_conference_settings);
		conferenceSettingsTab.setTypeface(AppFonts.typeface);
		conferenceSettingsTab.setText(CharBufferConverter.convert(getString(R.string.settings_conference_fa)));
		// Each header listener is handed the activity itself, so it can reach its fields and the
		// package-level toggleSection.
		conferenceSettingsTab.setOnClickListener(new ConferenceSettingsToggleListener(this));
		
		cameraCheckBox = (CheckBox)findViewById(R.id.enable_camera);
		cameraCheckBox.setTypeface(AppFonts.typeface);
		cameraCheckBox.setText(CharBufferConverter.convert(getString(R.string.settings_enable_camera_fa)));
		// A missing camera setting defaults to 1 as in ConferenceActivity, so the camera starts checked,
		// like the microphone, speaker, background and echo settings.
		cameraCheckBox.setChecked(defaultPrefs.getInt("Camera State", 1)>0?true:false);
		
		microphoneCheckBox = (CheckBox)findViewById(R.id.enable_microphone);
		microphoneCheckBox.setTypeface(AppFonts.typeface);
		microphoneCheckBox.setText(CharBufferConverter.convert(getString(R.string.settings_enable_microphone_fa)));
		// Microphone, speaker, background and echo cancellation default to true when never saved.
		// This matches the defaults that onBackPressed and onPause use when reading them.
		microphoneCheckBox.setChecked(defaultPrefs.getBoolean("Enable Microphone", true));
		
		speakerCheckBox = (CheckBox)findViewById(R.id.enable_speaker);
		speakerCheckBox.setTypeface(AppFonts.typeface);
		speakerCheckBox.setText(CharBufferConverter.convert(getString(R.string.settings_enable_speaker_fa)));
		speakerCheckBox.setChecked(defaultPrefs.getBoolean("Enable Speaker", true));
		
		// Sets up general settings tab list behaviors
		
		TextView generalSettingsTab = (TextView)findViewById(R.id.txt_general_settings);
		generalSettingsTab.setTypeface(AppFonts.typeface);
		generalSettingsTab.setText(CharBufferConverter.convert(getString(R.string.settings_general_fa)));
		generalSettingsTab.setOnClickListener(new GeneralSettingsToggleListener(this));
		
		backgroundCheckBox = (CheckBox)findViewById(R.id.background_activity);
		backgroundCheckBox.setTypeface(AppFonts.typeface);
		backgroundCheckBox.setText(CharBufferConverter.convert(getString(R.string.settings_background_activity_fa)));
		backgroundCheckBox.setChecked(defaultPrefs.getBoolean("Background Action", true));
		
		echoCancellationCheckBox = (CheckBox) findViewById(R.id.ech_cancellation);
		echoCancellationCheckBox.setTypeface(AppFonts.typeface);
		echoCancellationCheckBox.setText(CharBufferConverter.convert(getString(R.string.settings_echo_cancellation_fa)));
		echoCancellationCheckBox.setChecked(defaultPrefs.getBoolean("Echo Cancellation", true));
		
		// Sets up network settings tab list behaviors
		
		TextView networkSettingsTab = (TextView)findViewById(R.id.txt_network_settings);
		networkSettingsTab.setTypeface(AppFonts.typeface);
		networkSettingsTab.setText(CharBufferConverter.convert(getString(R.string.settings_network_fa)));
		networkSettingsTab.setOnClickListener(new NetworkSettingsToggleListener(this));
		
		videoProxyCheckBox = (CheckBox)findViewById(R.id.video_proxy);
		videoProxyCheckBox.setTypeface(AppFonts.typeface);
		videoProxyCheckBox.setText(CharBufferConverter.convert(getString(R.string.settings_video_proxy_fa)));
		// The video proxy and manual web proxy boxes default to unchecked when no value was ever
		// saved.
		videoProxyCheckBox.setChecked(defaultPrefs.getBoolean("Use Mibevo Proxy", false));
		
		// The listener is attached after setChecked, so restoring the saved state above does not
		// fire it and only later changes reach it.
		videoProxyCheckBox.setOnCheckedChangeListener(new ForceMibevoProxyListener(this));
		
		// Sets up the web proxy behaviors
		
		TextView manualProxySettingsTab = (TextView)findViewById(R.id.txt_web_proxy_settings);
		manualProxySettingsTab.setTypeface(AppFonts.typeface);
		manualProxySettingsTab.setText(CharBufferConverter.convert(getString(R.string.settings_web_proxy_fa)));
		manualProxySettingsTab.setOnClickListener(new WebProxySettingsToggleListener(this));
		
		osProxyCheckBox = (CheckBox)findViewById(R.id.os_proxy_settings);
		osProxyCheckBox.setTypeface(AppFonts.typeface);
		osProxyCheckBox.setText(CharBufferConverter.convert(getString(R.string.settings_proxy_os_defaults_fa)));
		// When checked, onBackPressed applies the manual host, port, username and password. When
		// unchecked, it passes four empty strings instead.
		osProxyCheckBox.setChecked(defaultPrefs.getBoolean("Web Proxy Settings Enabled", false));
		
		TextView webProxyAddressText = (TextView)findViewById(R.id.manual_proxy_host_txt);
		webProxyAddressText.setTypeface(AppFonts.typeface);
		webProxyAddressText.setText(CharBufferConverter.convert(getString(R.string.settings_proxy_host_fa)));
		// onBackPressed reads the proxy values from the Web Proxy Server Address, Connection Port,
		// Username and Password keys, using empty strings for any that were never stored.
		webProxyAddressText.setOnClickListener(new WebProxyAddressClickListener(this));
		
		TextView webProxyPortText = (TextView)findViewById(R.id.manual_proxy_port_txt);
		webProxyPortText.setTypeface(AppFonts.typeface);
		webProxyPortText.setText(CharBufferConverter.convert(getString(R.string.settings_proxy_port_fa)));
		webProxyPortText.setOnClickListener(new WebProxyPortClickListener(this));
				
		TextView webProxyUsernameText = (TextView)findViewById(R.id.manual_proxy_username_txt);
		webProxyUsernameText.setTypeface(AppFonts.typeface);
		webProxyUsernameText.setText(CharBufferConverter.convert(getString(R.string.settings_proxy_username_fa)));
		webProxyUsernameText.setOnClickListener(new WebProxyUsernameClickListener(this));
		
		TextView webProxyPasswordText = (TextView)findViewById(R.id.manual_proxy_password_txt);
		webProxyPasswordText.setTypeface(AppFonts.typeface);
		webProxyPasswordText.setText(CharBufferConverter.convert(getString(R.string.settings_proxy_password_fa)));
		webProxyPasswordText.setOnClickListener(new WebProxyPasswordClickListener(this));
		
		// Sets up front camera behaviors
		
		TextView frontCameraSettingTab = (TextView)findViewById(R.id.txt_front_camera_settings);
		frontCameraSettingTab.setTypeface(AppFonts.typeface);
		frontCameraSettingTab.setText(CharBufferConverter.convert(getString(R.string.settings_front_camera_fa)));
		frontCameraSettingTab.setOnClickListener(new FrontCameraSettingsToggleListener(this));
		
		TextView frontCameraNormalButton = (TextView)findViewById(R.id.front_camera_direction_txt);
		frontCameraNormalButton.setTypeface(AppFonts.typeface);
		frontCameraNormalButton.setText(CharBufferConverter.convert(getString(R.string.settings_front_camera_direction_fa)));
		frontCameraNormalButton.setOnClickListener(new ShowHomeOrientationDialogOnListener(this));
		
		TextView frontCameraRotationButton = (TextView)findViewById(R.id.front_camera_rotation_txt);
		frontCameraRotationButton.setTypeface(AppFonts.typeface);
		frontCameraRotationButton.setText(CharBufferConverter.convert(getString(R.string.settings_front_camera_rotation_fa)));
		frontCameraRotationButton.setOnClickListener(new ShowRotateDialogOnListener(this));
		
		// Sets up rear camera behaviors
		
		TextView rearCameraSettings = (TextView)findViewById(R.id.txt_rear_camera_settings);
		rearCameraSettings.setTypeface(AppFonts.typeface);
		rearCameraSettings.setText(CharBufferConverter.convert(getString(R.string.settings_rear_camera_fa)));
		rearCameraSettings.setOnClickListener(new RearCameraSettingsToggleListener(this));
		
		TextView rearCameraNormalButton = (TextView)findViewById(R.id.rear_camera_direction_txt);
		rearCameraNormalButton.setTypeface(AppFonts.typeface);
		rearCameraNormalButton.setText(CharBufferConverter.convert(getString(R.string.settings_rear_camera_direction_fa)));
		rearCameraNormalButton.setOnClickListener(new ShowHomeOrientationDialogOffListener(this));
		
		TextView rearCameraRotationButton = (TextView)findViewById(R.id.rear_camera_rotation_txt);
		rearCameraRotationButton.setTypeface(AppFonts.typeface);
		rearCameraRotationButton.setText(CharBufferConverter.convert(getString(R.string.settings_rear_camera_rotation_fa)));
		rearCameraRotationButton.setOnClickListener(new ShowRotateDialogOffListener(this));
		
		// Sets up the User Settings tab
		
		TextView userSettingsTab = (TextView)findViewById(R.id.txt_user_settings);
		userSettingsTab.setTypeface(AppFonts.typeface);
		userSettingsTab.setText(CharBufferConverter.convert(getString(R.string.settings_user_fa)));
		userSettingsTab.setOnClickListener(new UserSettingsToggleListener(this));
		
		TextView changePasswordButton = (TextView)findViewById(R.id.change_password_setting_txt);
		changePasswordButton.setTypeface(AppFonts.typeface);
		changePasswordButton.setText(CharBufferConverter.convert(getString(R.string.settings_change_user_password_fa)));
		changePasswordButton.setOnClickListener(new OpenUpdatePasswordListener(this));
		
		TextView signOutButton = (TextView)findViewById(R.id.sign_out_account_setting_txt);
		signOutButton.setTypeface(AppFonts.typeface);
		signOutButton.setText(CharBufferConverter.convert(getString(R.string.sign_out_fa)));
		
		signOutButton.setOnClickListener(new SignOutClickListener(this));
		
		// Set language spinner to current language setting
		
		final String language = defaultPrefs.getString("applicationLanguage", "fa");
		
		// Any stored language other than fa, for example en, maps to index 1. A missing key
		// defaults to fa and so to index 0.
		if(language.equals("fa")){
			languageIndex = 0; // Persian locale
		} else {
			languageIndex = 1; // English locale
		}
		
		languageSpinner = (Spinner)findViewById(R.id.settings_language_spinner);
		// Items are added in index order, Persian at 0 and English at 1, so languageIndex selects
		// the item that matches the saved language.
		List<String> languages = new ArrayList<String>();
		languages.add(getString(R.string.persian_language_item));
		languages.add(getString(R.string.english_language_item));
		ArrayAdapter<String> languageAdapter = 
			       new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages);
		languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		languageSpinner.setAdapter(languageAdapter);
		languageSpinner.setSelection(languageIndex);
		languageSpinner.setOnItemSelectedListener(new LanguageSelectedListener(this));
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The missing key defaults to true, so the application is killed only when background
		// activity was turned off. onPause runs on any departure from the foreground, including
		// right after a back press.
		if (!pref.getBoolean("Background Action", true)) {
			
			MibevoSampleApplication.killApplication();
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MibevoSampleApplication.currentActivity = this;
		// Runs on every return to the foreground, after the activity has been registered as
		// current.
		MibevoSampleApplication.keepApplicationLive();
	}

}
