/*
 * Click handler for the rotate dialog's title button; it dismisses the dialog it was constructed
 * with.
 */
package com.calvotra.dialogs;

import android.view.View;

final class CameraRotateDismissListener implements View.OnClickListener {

	final CameraRotateDialog dialog;

	CameraRotateDismissListener(CameraRotateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
