/*
 * Routes every uncaught exception, on any thread that has no handler of its own, to the
 * application's handleUncaughtException.
 */
package com.mibevo.vidyosample;

final class CrashHandler implements Thread.UncaughtExceptionHandler
{
	final MibevoSampleApplication app;

	CrashHandler(MibevoSampleApplication app)
	{
		this.app = app;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e)
	{
		app.handleUncaughtException(t, e);			
	}
}
