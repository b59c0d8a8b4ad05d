/*
 * Signs out after confirmation: dismisses the choice dialog, removes every entry from the private
 * userSessionPrefsKey preferences and opens LoginActivity.
 */
package com.calvotra.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class SignOutConfirmListener implements View.OnClickListener
{
	final SignOutClickListener signOutListener;
	
	SignOutConfirmListener(SignOutClickListener listener)
	{
		signOutListener = listener;
	}
	
	public final void onClick(View view)
	{
		signOutListener.activity.choiceDialog.dismiss();
    	// Clear session shared preferences
    	signOutListener.activity.sessionPrefs = signOutListener.activity.getSharedPreferences("userSessionPrefsKey", Context.MODE_PRIVATE);
    	signOutListener.activity.sessionEditor = signOutListener.activity.sessionPrefs.edit();
    	signOutListener.activity.sessionEditor.clear();
    	// commit writes synchronously, so the cleared session is stored before LoginActivity is
    	// started.
    	signOutListener.activity.sessionEditor.commit();
    	// Display LoginActivity
    	Intent intent = new Intent(signOutListener.activity, LoginActivity.class);
    	// SettingsActivity is not finished here, so it remains on the back stack under
    	// LoginActivity.
    	signOutListener.activity.startActivity(intent);
	}
}
