/*
 * Turns a click into a close report: it hands the owning PersianDatePickerDialog to the callback's
 * onDialogClosed, with no result string.
 */
package com.calvotra.fragments;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    
    final PersianDatePickerDialog owner;
	private final DialogResultCallback callback;
	
    DialogCancelListener(PersianDatePickerDialog persianDateTimePickerDialog, DialogResultCallback dialogResultListener) {
        
        owner = persianDateTimePickerDialog;
        
        callback = dialogResultListener;
    }

	@Override
	public void onClick(View v) {
		
		callback.onDialogClosed(owner);
	}
}
