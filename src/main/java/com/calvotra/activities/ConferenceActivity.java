package com.calvotra.activities;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.actionbarsherlock.app.SherlockActivity;
import com.calvotra.audio.HeadsetReceiver;
import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.dialogs.ParticipantsDialog;
import com.calvotra.fonts.MicCamState;
import com.calvotra.survey.SurveyDialog;
import com.mibevo.LmiDeviceManager.LmiDeviceManagerView;
import com.mibevo.LmiDeviceManager.LmiVideoCapturer;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

public class ConferenceActivity extends SherlockActivity implements
        SensorEventListener, LmiDeviceManagerView.Callback {

    String muteEnterKey = "muteEnter";
    String ownerNameKey = "ownerName";

    private Bundle intentExtras;

    private Boolean muteOnEnter = false;
    private boolean firstSensorRead = true;
    private boolean savedSpeakerphone;
    private int savedAudioMode;
    private boolean savedMicEnabled;

    public static LmiDeviceManagerView deviceView;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private AudioManager audioManager;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    public static Handler handler = null;

    private boolean rendering;
    public static int pinMode;

    private IntentFilter headsetFilter;
    private HeadsetReceiver headsetReceiver;
    private boolean inBackground = false;
    static MibevoSampleApplication app;
    public static boolean handRaised;
    private int lastOrientation;
    private ConferenceEndWaitTask endWaitTask;
    final float radToDegrees = 57.29578f;
    final int rotation0 = 0;
    final int rotation90 = 1;
    final int rotation180 = 2;
    final int rotation270 = 3;
    private float[] accelValues = new float[3];
    private float[] magValues = new float[3];

    // The rotation matrix, which is filled with values upon a call to
    // getRotationMatrix().
    private float[] rotationMatrix = new float[16];
    private float[] remappedMatrix = new float[16];

    // The orientation angles, derived from a call to
    // SensorManager.getOrientation().
    private float[] orientationAngles = new float[3];
    private int homeOrientation;
    static ImageView micIcon;
    private ImageView stopIcon;
    ImageView moreButton;
    private static String permissionPrefixA = "0";
    private static String permissionPrefixB = "0";
    static int cameraState = 1;
    static int micState = 0;
    static int handRaiseState = 1;
    static boolean pendingFlag = false;

    public static String permissionsCode = "0";
    static boolean canUnmute;
    static boolean mutedByModerator;
    static MicCamState micCamState;
    static ImageView handRaiseIcon;
    static ImageView cameraIcon;
    ImageView volumeIcon;
    String userName;
    ImageView switchCameraButton;
    // Participant tables from GetParticipants(); [0][i] holds the
    // participant names.
    static String[][] participants;
    private static String[][] lastParticipants;
    ArrayList participantList;

    private ArrayList previousParticipants;
    ParticipantsDialog participantsDialog;
    SurveyDialog infoDialog;
    boolean dialogShown;

    static TextView handRaiseCount;

    public static void muteByModerator() {
        micState = 0;
        Toast.makeText(
                MibevoSampleApplication.currentActivity,
                MibevoSampleApplication.currentActivity.getResources()
                        .getString(R.string.mute_mic_by_moderator),
                Toast.LENGTH_LONG).show();
        micCamState.micEnabled = false;
        micCamState.micState = 0;
        try {
            micIcon.invalidate();
            micIcon.setImageDrawable(MibevoSampleApplication.currentActivity
                    .getResources().getDrawable(R.drawable.mic_off));
        } catch (Exception e) {
        }
        prefsEditor.putBoolean("Enable Microphone", false);
        prefsEditor.commit();
        handRaiseIcon.setImageDrawable(MibevoSampleApplication.currentActivity
                .getResources().getDrawable(R.drawable.handraise_on));
        handRaiseIcon.setEnabled(true);
        canUnmute = false;
        mutedByModerator = true;
        micIcon.setEnabled(false);
        app.MuteMicrophone(true);
        if (handRaiseState == 3) {
            handRaiseState = 1;
        }
    }

    public static void updateHandRaiseIcon(int state) {
        if (state == 0) {
            handRaiseIcon
                    .setImageDrawable(MibevoSampleApplication.currentActivity
                            .getResources().getDrawable(R.drawable.handraise_on));
        } else if (state == 2) {
            handRaiseIcon
                    .setImageDrawable(MibevoSampleApplication.currentActivity
                            .getResources().getDrawable(
                                    R.drawable.handraise_accept));
        }
    }

    private static synchronized void setPrefs(SharedPreferences p) {
        prefs = p;
    }

    static void reloadParticipants(ConferenceActivity activity) {
        activity.participantList.clear();
        participants = app.GetParticipants();
        for (int i = 0; i < participants[0].length; i++) {
            activity.participantList.add(participants[0][i]);
        }
    }

    public static void sendPinEvent(String pinText, String pinModeFlag) {
        if (pinModeFlag.equals("0")) {
            pinMode = 1;
            app.SendPinEvent(pinText, pinMode);
        } else if (pinModeFlag.equals("1")) {
            pinMode = 2;
            app.SendPinEvent(pinText, pinMode);
        }
    }

    public static void unmuteByModerator() {
        micState = 1;
        if (handRaised) {
            handRaiseIcon
                    .setImageDrawable(MibevoSampleApplication.currentActivity
                            .getResources().getDrawable(
                                    R.drawable.handraise_accept));
            handRaiseIcon.setEnabled(false);
            micIcon.setEnabled(true);
            prefsEditor.putBoolean("Enable Microphone", true);
            prefsEditor.commit();
            micIcon.setImageDrawable(MibevoSampleApplication.currentActivity
                    .getResources().getDrawable(R.drawable.mic_on));
            app.MuteMicrophone(false);
            if (handRaiseState == 2) {
                handRaiseState = 3;
            }
        } else {
            app.MuteMicrophone(false);
            prefsEditor.putBoolean("Enable Microphone", true);
            prefsEditor.commit();
            micIcon.setImageDrawable(MibevoSampleApplication.currentActivity
                    .getResources().getDrawable(R.drawable.mic_on));
            micIcon.setEnabled(true);
            handRaiseIcon.setEnabled(false);
            handRaiseState = 3;
        }

        Toast.makeText(
                MibevoSampleApplication.currentActivity,
                MibevoSampleApplication.currentActivity.getResources()
                        .getString(R.string.unmute_mic_by_moderator),
                Toast.LENGTH_LONG).show();
        try {
            micIcon.invalidate();
            micIcon.setImageDrawable(MibevoSampleApplication.currentActivity
                    .getResources().getDrawable(R.drawable.mic_on));
        } catch (Exception e) {
        }

    }

    static void refreshParticipantsDialog(ConferenceActivity activity) {
        activity.participantsDialog.updateParticipants(activity.participantList);
    }

    public static void muteCameraByModerator() {

        cameraState = 0;
        Toast.makeText(
                MibevoSampleApplication.currentActivity,
                MibevoSampleApplication.currentActivity.getResources()
                        .getString(R.string.mute_camera_by_moderator),
                Toast.LENGTH_LONG).show();
        app.MuteCamera(true);
        micCamState.cameraState = 0;
        cameraIcon.setImageDrawable(MibevoSampleApplication.currentActivity
                .getResources().getDrawable(R.drawable.camera_off));
        cameraIcon.setEnabled(false);

    }

    public static void setVideoQuality(int quality) {
        app.SetMibevoQuality(quality);
    }

    public static void unmuteCameraByModerator() {
        cameraState = 1;
        Toast.makeText(
                MibevoSampleApplication.currentActivity,
                MibevoSampleApplication.currentActivity.getResources()
                        .getString(R.string.unmute_camera__by_moderator),
                Toast.LENGTH_LONG).show();
        app.MuteCamera(false);
        micCamState.cameraState = 1;
        cameraIcon.setImageDrawable(MibevoSampleApplication.currentActivity
                .getResources().getDrawable(R.drawable.camera_on));
        cameraIcon.setEnabled(true);
    }

    public static void kickOutByModerator() {
        Toast.makeText(
                MibevoSampleApplication.currentActivity,
                MibevoSampleApplication.currentActivity.getResources()
                        .getString(R.string.kick_out_by_moderator),
                Toast.LENGTH_LONG).show();
        app.LeaveConference();
        MibevoSampleApplication.currentActivity.onBackPressed();
    }

    static void resetCameraState() {
        cameraState = 1;
    }

    static void resetMicState() {
        micState = 0;
    }

    // Entry point for LMI to signal when rendering begins.
    public void LmiDeviceManagerViewRender() {

        if (rendering) {
            app.Render();
        }
    }

    public void LmiDeviceManagerViewRenderRelease() {

        app.RenderRelease();
    }

    // Entry point for LMI to signal when surface dimensions change.
    public void LmiDeviceManagerViewResize(int width, int height) {

        app.Resize(width, height);
    }

    public void LmiDeviceManagerViewTouchEvent(int x, int y, int type, int id) {
        app.TouchEvent(x, y, type, id);
    }

    public final void showVoteDialog(String title, int voteMode, String option1,
            String option2, String option3, String option4,
            String option5) {

        infoDialog = new SurveyDialog(this, title, voteMode, option1,
                option2, option3, option4, option5, userName);
        infoDialog.show();
        infoDialog.setOnCancelListener(new DialogCancelListener(
                ConferenceActivity.this));

    }

    public final void updateHandRaiseCount(int count) {

        handRaiseCount.setText(String.valueOf(count));

        String cameraStateString = "1";
        String micStateString = "0";

        switch (handRaiseState) {
        case 1:
            permissionsCode = "0";

            break;

        case 2:
            permissionsCode = "1";
            break;

        case 3:
            permissionsCode = "2";
            prefsEditor.putBoolean("Enable Microphone", true);
            prefsEditor.commit();
            break;
        }

        switch (cameraState) {

        case 0:
            cameraStateString = "0";
            break;

        case 1:
            cameraStateString = "1";
            break;
        }

        switch (micState) {

        case 0:
            micStateString = "0";
            break;

        case 1:
            micStateString = "1";
            break;
        }

        String[][] whole = app.GetParticipants();
        for (int i = 0; i < whole[0].length; i++) {
            if (whole[0][i].equals(userName)) {
                String sentense = "@ MyPermissions ";
                sentense += micStateString;
                sentense += cameraStateString;
                sentense += permissionPrefixA;
                sentense += permissionPrefixB;
                sentense += permissionsCode;
                sentense += " \u0001";

                app.SendPrivateChat(whole[1][i], whole[0][i], sentense);
            }
        }

    }

    public final void showReadyDialog() {

        AnnounceDialog readyDialog = new AnnounceDialog(this,
                getString(R.string.readytospeaketitle),
                getString(R.string.readytospeake), null);

        readyDialog.show();
    }

    public final void refreshParticipants() {
        if (previousParticipants.contains(userName)) {

            previousParticipants.removeAll(participantList);

            previousParticipants = (ArrayList) participantList.clone();
        }

        lastParticipants = participants;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    final void stopRendering() {
        rendering = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cameraState = 1;
        micState = 0;
        handRaiseState = 1;
        app.MuteCamera(false);
        app.LeaveConference();
        rendering = false;
        endWaitTask.cancel(true);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w("ConferenceActivity", "entering onCreate");

        super.onCreate(savedInstanceState);

        intentExtras = getIntent().getExtras();

        if (intentExtras != null) {
            // get the data from the activity that passed the intent.
            muteOnEnter = intentExtras.getBoolean(muteEnterKey);
            userName = intentExtras.getString(ownerNameKey);

        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setPrefs(prefs);

        handler = new ConferenceHandler(this);
        handRaised = false;

        // Ensure the screen stay on while the conference is active.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        headsetReceiver = new HeadsetReceiver();
        headsetFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, headsetFilter);

        app = (MibevoSampleApplication) getApplicationContext();

        prefsEditor = prefs.edit();
        app.SetEchoCancellation(prefs.getBoolean("Echo Cancellation", true));

        participantList = new ArrayList();

        dialogShown = false;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        rendering = false;

        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
        unregisterReceiver(headsetReceiver);
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMode(savedAudioMode);
        ActivityMessageHandler.reenableKeyguard();
        if (muteOnEnter) {
            prefsEditor.putBoolean("Enable Microphone", savedMicEnabled);
            prefsEditor.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        inBackground = true;

        participantList.clear();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        if (!prefs.getBoolean("Background Action", true)) {
            MibevoSampleApplication.killApplication();
        }

        Log.w("ConferenceActivity", "entering onPause");

        if (deviceView != null) {
            deviceView.onPause();
        }

        LmiVideoCapturer.onActivityPause();
        app.SetPreviewModeON(false);
        app.DisableAllVideoStreams();
        app.MuteSpeaker(true);
        app.MuteMicrophone(true);
        if (this.isFinishing()) {
            app.EnableAllVideoStreams();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        inBackground = false;

        Log.w("ConferenceActivity", "entering onResume");

        SharedPreferences currentPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        if (!currentPrefs.getBoolean("Background Action", true)) {
            MibevoSampleApplication.keepApplicationLive();
        }

        app.SetPreviewModeON(true);
        app.EnableAllVideoStreams();

        LmiVideoCapturer.onActivityResume();
        app.MuteSpeaker(!prefs.getBoolean("Enable Speaker", true));
        app.MuteMicrophone(!prefs.getBoolean("Enable Microphone", true));
        rendering = true;

    }

    public void onSensorChanged(SensorEvent event) {
        int orientation = 1;
        int oldOrientation = lastOrientation;
        float[] values;

        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            values = accelValues;
            break;

        case Sensor.TYPE_MAGNETIC_FIELD:
            values = magValues;
            break;

        default:
            // we should not be here.
            return;
        }

        for (int i = 0; i < 3; i++) {
            values[i] = event.values[i];
        }

        Boolean success = SensorManager.getRotationMatrix(rotationMatrix,
                remappedMatrix, accelValues, magValues);

        if (success) {
            SensorManager.getOrientation(rotationMatrix, orientationAngles);

            boolean hardwareKeyboardOpen = (getResources()
                    .getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) ? true
                    : false;

            int pitchDegrees = (int) (orientationAngles[1] * radToDegrees);
            int rollDegrees = (int) (orientationAngles[2] * radToDegrees);

            // Derive the device rotation from pitch and roll; otherwise keep
            // the previous orientation.
            if (pitchDegrees < -45) {
                orientation = hardwareKeyboardOpen ? rotation180
                        : rotation0;
            } else if (pitchDegrees > 45) {
                orientation = hardwareKeyboardOpen ? rotation270
                        : rotation90;
            } else if (rollDegrees < -45 && rollDegrees > -135) {
                orientation = hardwareKeyboardOpen ? rotation0
                        : rotation270;
            } else if (rollDegrees > 45 && rollDegrees < 135) {
                orientation = hardwareKeyboardOpen ? rotation90
                        : rotation180;
            } else {
                orientation = oldOrientation;
            }

            String orientationKey;
            if (MibevoSampleApplication.frontCamera) {
                orientationKey = "Front Camera Home Orientation";
            } else {
                orientationKey = "Back Camera Home Orientation";
            }

            // 1000 means no home orientation has been stored.
            homeOrientation = prefs.getInt(orientationKey, 1000);

            switch (homeOrientation != 1000 ? homeOrientation : 0) {
            case 1:
                orientation = (3 * orientation + 1) % 4;
                break;
            case 2:
                orientation = 3 - orientation;
                break;
            case 3:
                orientation = (orientation + 2) % 4;
                break;
            default:
                break;
            }

            if (orientation != lastOrientation) {
                lastOrientation = orientation;
                app.SetOrientation(lastOrientation);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MibevoSampleApplication.currentActivity = this;
        Log.w("ConferenceActivity", "entering onStart");

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.conference);

        switchCameraButton = (ImageView) findViewById(R.id.button_switch_camera);
        switchCameraButton.setOnClickListener(new CameraSwitchClickListener(
                ConferenceActivity.this));
        stopIcon = (ImageView) findViewById(R.id.action_stop);
        stopIcon.setOnClickListener(new LeaveClickListener(
                ConferenceActivity.this));
        cameraIcon = (ImageView) findViewById(R.id.action_camera_icon);
        cameraIcon.setOnClickListener(new CameraToggleListener(this));
        micIcon = (ImageView) findViewById(R.id.action_mic_icon);
        micIcon.setOnClickListener(new MicToggleListener(this));
        volumeIcon = (ImageView) findViewById(R.id.action_volume_icon);
        volumeIcon.setOnClickListener(new SpeakerToggleListener(this));

        lastParticipants = app.GetParticipants();

        for (int i = 0; i < lastParticipants[0].length; i++) {
            participantList.add(lastParticipants[0][i]);
        }

        previousParticipants = new ArrayList(participantList);

        participantsDialog = new ParticipantsDialog(this, participantList,
                userName);

        participantsDialog.setOnCancelListener(new ConferenceCancelListener(
                ConferenceActivity.this));

        micCamState = new MicCamState();

        handRaiseCount = (TextView) findViewById(R.id.handriase_count);

        moreButton = (ImageView) findViewById(R.id.more_btn_confrance_activity);
        registerForContextMenu(moreButton);
        moreButton.setOnClickListener(new ConferenceMenuClickListener(this));

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.actionbar_logo, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.LEFT
                        | Gravity.CENTER_VERTICAL);
        getSupportActionBar().setCustomView(view, params);

        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        deviceView = new LmiDeviceManagerView(this, this);

        View surfaceView = findViewById(R.id.glsurfaceview);
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        int viewIndex = parent.indexOfChild(surfaceView);
        parent.removeView(surfaceView);
        parent.addView(deviceView, viewIndex);

        stopIcon = (ImageView) findViewById(R.id.action_stop);
        stopIcon.setOnClickListener(new EndCallClickListener(
                ConferenceActivity.this));

        handRaiseIcon = (ImageView) findViewById(R.id.action_lecture_raise_hand_icon);
        handRaiseIcon.setVisibility(View.INVISIBLE);

        if (muteOnEnter == true) {
            handRaiseIcon.setVisibility(View.VISIBLE);
        }
        handRaiseIcon.setOnClickListener(new HandRaiseClickListener(
                ConferenceActivity.this));

        lastOrientation = -1;
        // Check for any available sensors
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer,
                SensorManager.SENSOR_DELAY_NORMAL);

        MibevoSampleApplication.callStarted = true;
        if (LoginActivity.isNetworkUnavailable(MibevoSampleApplication.currentActivity)) {
            MibevoSampleApplication.callStarted = false;
        }

        rendering = true;

        app.MuteCamera(true);
        app.MuteCamera(false);

        if (prefs.getInt("Camera State", 1) > 0) {
            prefsEditor.putInt("Camera State", 1); // 0:camera off; 1:camera on;
            prefsEditor.commit();
            cameraIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.camera_on));
        } else {
            app.MuteCamera(true);
            cameraIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.camera_off_byme));
        }

        if (muteOnEnter == true && !inBackground) {
            savedMicEnabled = prefs.getBoolean("Enable Microphone", true);

            app.MuteMicrophone(true);
            prefsEditor.putBoolean("Enable Microphone", false);
            prefsEditor.commit();
            micIcon.setImageDrawable(MibevoSampleApplication.currentActivity
                    .getResources().getDrawable(R.drawable.mic_off_byme));
            micIcon.setEnabled(false);
        } else {
            boolean micEnabled = prefs.getBoolean("Enable Microphone", true);
            micIcon.setImageDrawable(getResources().getDrawable(
                    micEnabled ? R.drawable.mic_on : R.drawable.mic_off_byme));
            app.MuteMicrophone(!micEnabled);
        }
        
        boolean audioEnabled = prefs.getBoolean("Enable Speaker", true);
        volumeIcon.setImageDrawable(getResources().getDrawable(
                audioEnabled ? R.drawable.speacker_enable : R.drawable.speacker_off_byme));
        app.MuteSpeaker(!audioEnabled);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        savedAudioMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        Log.w("ConferenceActivity", "isSpeakerPhoneOn:" + savedSpeakerphone);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setWiredHeadsetOn(true);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        app.SetMicVolume(0xffff);

        endWaitTask = new ConferenceEndWaitTask(ConferenceActivity.this);
        endWaitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart registers them again.
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
    }

}
