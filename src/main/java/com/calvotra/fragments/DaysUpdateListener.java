/*
 * Forwards every wheel-change event to the owning PersianDatePickerDialog's updateDays. It passes
 * the three wheels it was built with, always in year, month, day order, so the dialog can
 * recompute from all three together.
 */
package com.calvotra.fragments;

import com.calvotra.wheel.WheelChangingListener;
import com.calvotra.wheel.WheelView;

final class DaysUpdateListener implements WheelChangingListener {
    
    final PersianDatePickerDialog owner;
	private final WheelView firstWheel;
    private final WheelView secondWheel;
    private final WheelView thirdWheel;
	
	DaysUpdateListener(PersianDatePickerDialog dialog, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
	    
	    owner = dialog;
		firstWheel = yearWheel;
        secondWheel = monthWheel;
        thirdWheel = dayWheel;
	}

    @Override
    public void onAction() {
        
        owner.updateDays(firstWheel, secondWheel, thirdWheel);
    }
}
