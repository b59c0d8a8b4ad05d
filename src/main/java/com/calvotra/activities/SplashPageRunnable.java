/*
 * Calls startLogin on the given SplashPageActivity when run.
 */
package com.calvotra.activities;

final class SplashPageRunnable implements Runnable
{
	final SplashPageActivity activity;
	
	SplashPageRunnable(SplashPageActivity act)
    {
    	activity = act;
    }
	
	@Override
	public final void run()
	{
		activity.startLogin();
	}
}
