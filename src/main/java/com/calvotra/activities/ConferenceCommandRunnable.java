package com.calvotra.activities;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class ConferenceCommandRunnable implements Runnable	{
	
	private final String command;
	
	ConferenceCommandRunnable(String command) {
		this.command = command;
	}
	
	@Override
	public final void run(){
		
		if(MibevoSampleApplication.currentActivity.getClass() == ConferenceActivity.class){
		
            if(command.equalsIgnoreCase("@ MuteAudio \u0001")){
					
				ConferenceActivity.muteByModerator();					
			
			}else if(command.equalsIgnoreCase("@ UnMuteAudio \u0001")){
			
				ConferenceActivity.unmuteByModerator();
				
			}else if(command.equalsIgnoreCase("@ MuteVideo \u0001")){
				
				ConferenceActivity.muteCameraByModerator();							
				
			}else if(command.equalsIgnoreCase("@ UnMuteVideo \u0001")){
				
				ConferenceActivity.unmuteCameraByModerator();
				
			}else if(command.equalsIgnoreCase("@ LeaveConference \u0001")){
				
				ConferenceActivity.kickOutByModerator();
				
			}else if(command.startsWith("@ HandStatus \u0001")){
				
				String[] parts = command.split(String.valueOf((char) 0x01));
				
				if(parts.length < 2){
					return;
				}
				
				int newCount;
				try{
					newCount = Integer.parseInt(parts[1]);
				}catch(NumberFormatException e){
					return;
				}
				
				ConferenceActivity.updateHandRaiseIcon(newCount);
				
			}else if(command.startsWith("@ VideoPreferences \u0001")){
			
		   		int videoQuality = Integer.parseInt(command.split(String.valueOf((char) 0x01))[1]);
		   		ConferenceActivity.setVideoQuality(videoQuality);
			}
		}
	}
}
