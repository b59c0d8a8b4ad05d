package com.calvotra.activities;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class ConferenceSignalRunnable implements Runnable	{
		
	private final String command;
	final LoginActivity activity;
	
	ConferenceSignalRunnable(LoginActivity activity, String command){
		this.activity = activity;
		this.command = command;
	}
	
	@Override
    public final void run(){
		
		if(MibevoSampleApplication.currentActivity.getClass() == ConferenceActivity.class){			
			
			final ConferenceActivity currentConferenceActivity = (ConferenceActivity) MibevoSampleApplication.currentActivity;
	   		 
					
	   		 activity.handCountMessage = command.startsWith("@ HandCount \u0001");  
	   		 activity.voteMessage = command.startsWith("@ Vote\u0001");
	   		 activity.maxPinMessage = command.startsWith("@ MaxPin \u0001");
	   		 
	   		 if(activity.handCountMessage){
					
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
						
						LoginActivity.raisedHandCount = newCount;
						
						currentConferenceActivity.updateHandRaiseCount(newCount);
				}else if(activity.voteMessage){
				
					String[] parts = command.split(String.valueOf((char) 0x01));
					
					if(parts.length < 2){
						return;
					}
					
					String voteTitle = parts[1];
					
					if(parts.length > 2){
						activity.voteOption2 = activity.voteOption3 = activity.voteOption4 = activity.voteOption5 = "";
						activity.voteOptions = new String[parts.length];
						
						for(int i = 1; i < parts.length; i++){
							activity.voteOptions = parts;
						}
						
						if(parts[2] != null){
							activity.voteMode = 2;
							activity.voteOption1 = parts[2];							
						}					
						if(3 < parts.length){
							if(parts[3] != null){
								activity.voteOption2 = parts[3];
							}
						}
						if(4 < parts.length){
							if(parts[4] != null){					
								activity.voteOption3 = parts[4];
							}
						}
						if(5 < parts.length){
							if(parts[5] != null){					
								activity.voteOption4 = parts[5];
							}
						}
						if(6 < parts.length){
							if(parts[6] != null){					
								activity.voteOption5 = parts[6];
							}
						}
						
					}else{
						activity.voteMode = 1;
					}
					
					currentConferenceActivity.showVoteDialog(voteTitle, activity.voteMode,
			   			  activity.voteOption1, activity.voteOption2, activity.voteOption3, activity.voteOption4, activity.voteOption5);
					
				}else if(activity.maxPinMessage){
					
					String[] parts = command.split(String.valueOf((char) 0x01));					
					if(parts.length < 3){
						return;
					}
					String maxPin = parts[2];
					String labels = parts[1];						
					
					ConferenceActivity.sendPinEvent(labels, maxPin);
				}
		}
	}
}
