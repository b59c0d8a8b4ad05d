package com.calvotra.activities;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	ClearInputClickListener(LoginActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.passwordEdit.setText("");
	}
}
