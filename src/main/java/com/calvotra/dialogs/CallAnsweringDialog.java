/*
 * Full-screen incoming-call prompt shown as an activity. onCreate starts the missed-call waiter,
 * plays the default ringtone in a loop, starts vibrating and fills the message with the caller's
 * name. The accept and reject buttons hand off to AnswerClickListener and RejectClickListener,
 * which stop the package-visible ringtone and vibrator fields. Back acts as reject while the call
 * is unanswered, and onDestroy cancels both background tasks and stops all alerting.
 */
package com.calvotra.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calvotra.activities.ActivityMessageHandler;
import com.calvotra.activities.LoginActivity;
import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;
import com.mibevo.vidyosample.MibevoSampleApplication;

public class CallAnsweringDialog extends Activity {
    private MissedCallWaiter missedCallWaiter;
    TextView descriptionView;
    String inviter;
    boolean directCall;
    private String message;
    Button negativeButton;
    Button positiveButton;
    /**
     * Set only once the call is answered and null until then, which is why onDestroy checks it.
     */
    CallAnswerWaiter prepareTask;
    MediaPlayer ringtone;
    Vibrator vibrator;

    @Override
    public void onBackPressed() {
        // The accept button is hidden once the call is answered, so after that the back key does
        // nothing.
        if (this.positiveButton.getVisibility() == View.VISIBLE) {
            // Same steps as RejectClickListener: reject the call, silence it, restore the
            // keyguard, clear the ringing flag and close.
            LoginActivity.application.RejectIncomingCall();
            ringtone.stop();
            vibrator.cancel();
            ActivityMessageHandler.reenableKeyguard();
            MibevoSampleApplication.incomingCallRinging = false;
            MibevoSampleApplication.callAnsweredOrRejected = true;
            finish();
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_question);
        // Registered as the current activity, so the dialogs in this package that start intents or
        // read services through currentActivity use this screen.
        MibevoSampleApplication.currentActivity = this;
        this.missedCallWaiter = new MissedCallWaiter(this);
        this.missedCallWaiter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        this.ringtone = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
        this.ringtone.start();
        // The ring-stream volume is an index up to the stream's maximum; the player takes a gain
        // from 0 to 1.
        final float gain = (float) currentVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // For a ring volume of 5 out of a maximum of 7, the gain is 5/7, about 0.71. Casting to
        // float before dividing keeps the result from truncating to 0.
        this.ringtone.setVolume(gain, gain);
        this.ringtone.setLooping(true);
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 0 ms, vibrates 200 ms and pauses 500 ms. A repeat index of 0 loops it
        // from the start until cancel is called.
        this.vibrator.vibrate(new long[]{0, 200, 500}, 0);
        // When the intent lacks this extra, directCall stays false and inviter stays null.
        if (getIntent().hasExtra("invitingMan")) {
            Bundle extras = getIntent().getExtras();
            inviter = extras.getString("invitingMan");
            directCall = extras.getBoolean("directCall");
        }
        // replace needs a non-null inviter, so the launching intent is expected to carry the
        // invitingMan extra.
        this.message = getString(R.string.dialog_incoming_call_message_desc_fa).replace("contact_name", this.inviter);
        this.descriptionView = (TextView) findViewById(R.id.txt_description);
        this.descriptionView.setTypeface(AppFonts.typeface);
        this.descriptionView.setText(this.message);
        this.positiveButton = (Button) findViewById(R.id.positive_button);
        this.positiveButton.setOnClickListener(new AnswerClickListener(this));
        this.negativeButton = (Button) findViewById(R.id.negative_button);
        this.negativeButton.setOnClickListener(new RejectClickListener(this));
    }

    @Override
    protected void onDestroy() {
        if (this.prepareTask != null) {
            this.prepareTask.cancel(true);
        }
        if (this.missedCallWaiter != null) {
            this.missedCallWaiter.cancel(true);
        }
        // The ringing ends with the screen, however it was closed.
        this.ringtone.release();
        this.vibrator.cancel();
        super.onDestroy();
    }
}
