/*
 * Progress dialog shown while entering a conference, with an animated loader and a cancel button.
 * Back and cancel both end in onBackPressed. It marks the join as cancelled, asks the application
 * to stop entering and dismisses the dialog.
 */
package com.calvotra.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvotra.activities.LoginActivity;
import com.calvotra.activities.UserDetails;
import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class WaitingDialog extends Dialog {
	private TextView connectingText;
	private ViewFlipper loadingFlipper;
	private Button cancelButton;
    private boolean dismissable = false;

	public WaitingDialog(final Activity context, final boolean dismissable) {
		super(context);
		this.dismissable = dismissable;
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		MibevoSampleApplication.joinCancelled = true;
		LoginActivity.application.CancelEnteringConference();
		// Dismisses even when the dialog is not cancelable, since super.onBackPressed cancels only
		// cancelable dialogs.
		this.dismiss();

		// Compares exact classes, so a subclass of UserDetails does not stop the ringtone.
		if (MibevoSampleApplication.currentActivity.getClass() == UserDetails.class) {
			UserDetails.stopRingtone();
		}
	}

	/**
	 * Called when the dialog is first created.
	 */
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_waiting);
		// Outside taps do not close it, so an outside tap never skips the cancel steps in
		// onBackPressed.
		setCanceledOnTouchOutside(false);

		connectingText = (TextView) findViewById(R.id.connecting_wait);
		connectingText.setTypeface(AppFonts.typeface);

		loadingFlipper = (ViewFlipper) findViewById(R.id.connecting_loading_flipper);
		// The loader advances one frame every 500 ms.
		loadingFlipper.setFlipInterval(500);
		loadingFlipper.startFlipping();

		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton
				.setOnClickListener(new WaitingCancelListener(this));
	}
}
