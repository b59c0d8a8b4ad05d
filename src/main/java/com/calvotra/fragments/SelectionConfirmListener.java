package com.calvotra.fragments;

import com.calvotra.wheel.ActionListener;
import com.calvotra.wheel.WheelView;

final class SelectionConfirmListener implements ActionListener {
    
    final PersianDatePickerDialog owner;
	private final WheelView firstWheel;
    private final WheelView secondWheel;
    private final WheelView thirdWheel;
	
	SelectionConfirmListener(PersianDatePickerDialog persianDateTimePickerDialog, WheelView wheelView, WheelView wheelView2, WheelView wheelView3) {
	    
	    owner = persianDateTimePickerDialog;
		firstWheel = wheelView;
        secondWheel = wheelView2;
        thirdWheel = wheelView3;
	}

    @Override
    public void onAction() {
        
        // When the action fires, the owner recomputes its days from the three wheels.
        owner.updateDays(firstWheel, secondWheel, thirdWheel);
    }
}
