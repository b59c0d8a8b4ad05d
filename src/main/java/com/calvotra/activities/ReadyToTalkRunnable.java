/*
 * Runs on the UI thread with one signalling command. If the current activity is exactly
 * ConferenceActivity and the command equals "@ ReadytoTalk " (trailing space included, case
 * ignored), the ready dialog is shown. Any other command, or any other screen, is ignored.
 */
package com.calvotra.activities;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class ReadyToTalkRunnable implements Runnable	{
	
	private final String command;
	final LoginActivity activity;
		
	ReadyToTalkRunnable(LoginActivity activity, String command){
		this.activity = activity;	
		this.command = command;
	}
	
	@Override
    public final void run(){
		
		if(MibevoSampleApplication.currentActivity.getClass() == ConferenceActivity.class){			
			
			final ConferenceActivity currentConferenceActivity = (ConferenceActivity) MibevoSampleApplication.currentActivity;
			
            // Matching is on the whole string, so a missing trailing space or any extra text means
            // no dialog.
            if(command.equalsIgnoreCase("@ ReadytoTalk ")){
					
				currentConferenceActivity.showReadyDialog();	
			}
		}
	}
}
