/*
 * Counts down a login lockout on LoginActivity. Each tick shows the time left in the lockout text.
 * When the count ends, the lock is cleared, the retry count and expiry time are reset, and a fresh
 * login screen replaces this one.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.calvotra.corporate.R;

import java.util.concurrent.TimeUnit;

final class LockCountdownTimer extends CountDownTimer	{
	
	final LoginActivity activity;
		
	LockCountdownTimer(LoginActivity activity, long date){	
		// The date argument is the total countdown length in milliseconds. Ticks come every 1000
		// ms.
		super(date, 1000);
		this.activity = activity;
	}
	
	@Override
	public final void onFinish(){

		LoginActivity.unlock(activity);

		activity.lockoutTimerText.setVisibility(View.INVISIBLE);
		LoginActivity.resetMibevoFlags();
		activity.configPrefs.resetLoginTry();
		// An expiry time of zero together with the reset try count stops the relaunched screen
		// from locking again.
		activity.configPrefs.setLoginExpireTime(0L);
		
		activity.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));		
	}

	// Shows the remaining lock time as minutes:seconds
	@Override
	public final void onTick(long millisUntilFinished){
		// The seconds part has no zero padding. For example, 125000 ms gives 2 minutes and 125 -
		// 120 = 5 seconds, shown as "2:5".
		activity.lockoutTime = "" + String.format("%d:%d", 
			    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),			    
			    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
			    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
		);
		
		// Every "timer" in the resource string is replaced with the formatted time left.
		String fieldName = activity.getResources().getString(R.string.brute_force_lock_timer_string).replace("timer", activity.lockoutTime);
		activity.lockoutTimerText.setText(fieldName);
	}
}
