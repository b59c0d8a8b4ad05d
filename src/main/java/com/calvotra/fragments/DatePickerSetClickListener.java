package com.calvotra.fragments;

import android.view.View;

import com.calvotra.wheel.WheelView;

/**
 * Submit button of PersianDatePickerDialog. The dialog itself is passed to the callback, which is
 * left to dismiss it.
 */
final class DatePickerSetClickListener implements View.OnClickListener {
    
    final PersianDatePickerDialog owner;
    private final DialogResultCallback callback;
	private final WheelView firstWheel;
    private final WheelView secondWheel;
    private final WheelView thirdWheel;
	
	/**
	 * Wheels come in year, month, day order; swapping them would index the wrong arrays.
	 */
	DatePickerSetClickListener(PersianDatePickerDialog dialog,
	                           DialogResultCallback callback,
	                           WheelView yearWheel,
	                           WheelView monthWheel,
	                           WheelView dayWheel) {
	    
	    owner = dialog;
		
		this.callback = callback;
		firstWheel = yearWheel;
        secondWheel = monthWheel;
        thirdWheel = dayWheel;
	}
	
	@Override
	public void onClick (View v) {
        
		// The result is years, monthNames and days at each wheel's current index joined by "/";
		// indices 0, 2 and 5 give years[0]/monthNames[2]/days[5]. Each index must lie within
		// its array.
		callback.onDialogSubmitted(owner, new StringBuilder(String.valueOf(owner.years[firstWheel.getCurrentItem()]))
			    .append("/")
			    .append(owner.monthNames[secondWheel.getCurrentItem()])
			    .append("/")
                .append(owner.days[thirdWheel.getCurrentItem()])
                .toString());
	}
}
