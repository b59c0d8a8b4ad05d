package com.calvotra.activities;

import android.view.View;

final class ClearTextClickListener2 implements View.OnClickListener {
	
	final LoginActivity activity;
	
	ClearTextClickListener2(LoginActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.usernameEdit.setText("");
	}
}
