/*
 * Application singleton that hosts the native conferencing client and keeps app-wide state that
 * screens share through public static fields. At startup it records itself for getInstance,
 * installs the crash handler and turns off HTTP keep-alive. It also ends the process when certain
 * hooking tools are installed or have hooked a method on its own call stack. initialize builds the
 * native client, whose event callbacks each post a numbered Message to the Handler given to
 * setHandler, so setHandler has to come first. keepApplicationLive and killApplication share the
 * keepAliveRequested flag with KillAppTask, which ends the process when nothing signals in time.
 */
package com.mibevo.vidyosample;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calvotra.session.AccountSession;

import java.io.File;
import java.net.Authenticator;
import java.util.List;
import java.util.Locale;

public class MibevoSampleApplication extends Application 
{
	/**
	 * Set by handleUncaughtException just before the log-sending activity is started and the
	 * process exits.
	 */
	public static Throwable lastUncaughtError;
	public static volatile Context appContext;
	/**
	 * KillAppTask calls finish on this when its wait times out, so it must be set by then.
	 */
	public static Activity currentActivity;
	public static boolean networkAvailable;
	public static boolean frontCamera;
	private static MibevoSampleApplication instance;
	public static AccountSession calvotraClient;
	public static boolean wrongPortal;
	public static boolean signedOutByServer;
	public static boolean callStarted;
	public static boolean outgoingCallRinging;
	public static boolean incomingCallRinging;
	public static boolean wrongCredentials;
	public static boolean signedInElsewhere;
	public static boolean callAnsweredOrRejected;
	public static boolean joinCancelled;
	public static boolean loggedIn;
	/**
	 * Set by keepApplicationLive, cleared and then polled by KillAppTask; a true value seen within
	 * keepAliveTimeout stops the kill.
	 */
	public static boolean keepAliveRequested;
	public static boolean passwordChanged;
	public static boolean connectionFast;
	public static boolean ringing;
	public static boolean firewallBlocked;
	public static long averageResponseTime = 0;
	public static long loginTimeout = 8000;
	public static long retryInterval = 2000;
	public static long sleepInterval = 200;
	public static long callTimeout = 25000;
	/**
	 * Milliseconds KillAppTask waits for keepAliveRequested before ending the process.
	 */
	public static long keepAliveTimeout = 10000;
	/**
	 * Target of every Message posted by the callbacks and by messageBox; replaced through
	 * setHandler.
	 */
	static Handler handler;
	/**
	 * Handle from the four-argument Construct; zero means construction failed.
	 */
	long clientHandle;
	/**
	 * Set only by the uid overload of initialize, and reset to false by setHandler.
	 */
	boolean initialized = false;
	public static int maxResponseTime = 450;
	
    
    /**
     * Failures to load either native library are swallowed, so the class still loads; a missing
     * library then surfaces as UnsatisfiedLinkError on the first native call that needs it.
     */
    static 
    {
        try
        {
            System.loadLibrary("MibevoClientApp");
        }
        catch (Error | Exception e)
        {
        }
        try
        {
            System.loadLibrary("ndkMibevoSample");
        }
        catch (Error | Exception e)
        {
        }
    }

    /**
     * Returns the app's private files directory with a trailing slash appended, so names can be
     * concatenated directly, or null when the platform reports no directory; initialize passes it
     * to the native client as its data path.
     */
    private String getFilesDirPath()
    {
        File filesDir = getFilesDir();
        String pathDir;
        if (filesDir != null)
        {
            pathDir = filesDir.toString();
            pathDir = pathDir + "/";
        }
        else
        {
            Log.e("Conference Application", "Something went wrong, filesDir is null");
            pathDir = null;
        }
        return pathDir;
    }

    /**
     * Same as getFilesDirPath but for the cache directory, which initialize passes as the log
     * directory; it returns null without logging when the directory is unavailable.
     */
    private String getCacheDirPath()
    {
        File cacheDir = getCacheDir();
        String pathDir;
        if (cacheDir != null)
        {
            pathDir = cacheDir.toString();
            pathDir = pathDir + "/";
        }
        else
        {
            pathDir = null;
        }
        return pathDir;
    }
    
    public static MibevoSampleApplication getInstance()
    {
    	return instance;
    }

	/**
	 * Reapplies the language stored under applicationLanguage, defaulting to fa, after every
	 * configuration change, so a system locale change is overridden by the stored choice; it also
	 * replaces the JVM default Locale.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String lang = prefs.getString("applicationLanguage", "fa");
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	public void onCreate()
	{
		// Assigned first so getInstance returns this application from here on.
		instance = this;
		
		// From here on, every thread without its own handler reaches handleUncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		// Disables persistent connections for the java.net HTTP stack process-wide.
		System.setProperty("http.keepAlive", "false");
		appContext = getApplicationContext();

		
		List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
        //get a list of installed apps.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        
        // The process ends on the first installed package that matches either hooking-tool name.
        for (ApplicationInfo packageInfo : packages) 
        {
            if (packageInfo.packageName.equals("de.robv.android.xposed.installer"))
            {
            	Log.wtf("HookDetection", "Xposed found on the system.");
            	android.os.Process.killProcess(android.os.Process.myPid());   
            }
            
            if (packageInfo.packageName.equals("com.saurik.substrate"))
            {
            	Log.wtf("HookDetection", "Substrate found on the system.");
            	android.os.Process.killProcess(android.os.Process.myPid());   
            }
        }
        
        // The exception is thrown and caught only to capture the current call stack, whose frames
        // are then checked for signs of hooking.
        try 
        {
            throw new Exception("blah");
        } 
        catch (Exception e) 
        {
            int zygoteInitCount = 0;

            for (StackTraceElement stackTraceElement : e.getStackTrace())
            {
                // Finding ZygoteInit twice on one stack only logs; the process keeps running.
                if (stackTraceElement.getClassName().equals("com.android.internal.os.ZygoteInit")) 
                {
                    zygoteInitCount++;
                    if (zygoteInitCount == 2)
                    {
                    	Log.wtf("HookDetection", "Substrate is active on the device.");
                    }
                }

                // A frame from a hooking tool's invoke path or hooked-method dispatcher ends the
                // process, while a frame from that tool's main method only logs.
                if (stackTraceElement.getClassName().equals("com.saurik.substrate.MS$2") && stackTraceElement.getMethodName().equals("invoked")){
                    Log.wtf("HookDetection", "A method on the stack trace has been hooked using Substrate.");
                    android.os.Process.killProcess(android.os.Process.myPid());   
                }

                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge") && stackTraceElement.getMethodName().equals("main")){
                    Log.wtf("HookDetection", "Xposed is active on the device.");
                }

                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge") && stackTraceElement.getMethodName().equals("handleHookedMethod")){
                    Log.wtf("HookDetection", "A method on the stack trace has been hooked using Xposed.");
                    android.os.Process.killProcess(android.os.Process.myPid());   
                }
            }
        }
		
    	// The base onCreate runs only after all checks, so a detected hook ends the process before
    	// it is reached.
    	super.onCreate();		
	}

	/**
	 * Native entry points implemented in the libraries loaded by the static block. This Construct
	 * overload returns a client handle, where zero means failure; the overload below reports
	 * success as a boolean.
	 */
	public native long Construct(String caFileName, String logDirPath, String pathDir, Activity activity);
    public native boolean Construct(String caFileName, String logDirPath, String pathDir, String uid, Activity activity);
	public native boolean SetInputDevices(int micId, int spkrId, int camId);
	public native void SetEchoCancellation(boolean enable);
	public native void SetEchoRecomendation(boolean defaultreccommendation,
			int strength, int aggressivity);
	public native void SetWebProxySettings(String address, String port,
			String username, String password);
	public native void SetForceMibevoProxy(boolean force);
	public native void SetPreviewModeON(boolean on);
	public native void Render();
	public native void RenderRelease();
	public native void TouchEvent(int x, int y, int type, int pointerId);
	public native void Resize(int width, int height);
	public native void AutoStartCamera(boolean enabled);
	public native void AutoStartMicrophone(boolean enabled);
	public native void AutoStartSpeaker(boolean enabled);
	public native void SetOrientation(int angle);
	public native void MuteMicrophone(boolean mute);
	public native void GetMicMutedOnServer();
	public native void MuteCamera(boolean mute);
	public native void MuteSpeaker(boolean mute);
	public native void DisableAllVideoStreams();
	public native void EnableAllVideoStreams();
	public native void AnswerIncomingCall();
	public native void RejectIncomingCall();
	public native String GetCurrentUser();
	public native int GetAudioFrame(byte[] buffer, int len, int ch, int sampleRate, int state);
	public native int SendAudioFrame(byte[] buffer, int len, int ch, int sampleRate, int state);
	public native int SendVideoFrame(byte[] buffer,  String fourcc, int width, int height, int len, boolean state);
	public native void Login(String portalHost, String userName, String password);
	public native void JoinConfrance(String roomKey, String displayName);
	public native boolean SignOut();
	public native boolean LeaveConference();
	public native boolean Dispose();
	public native boolean ClientStarted();
	public native void EnableStatusBar(boolean enable);
	public native void EnableVideoDock(boolean enable);
	public native String GetEid();
	public native String GetUserPID();
	public native String[][] GetParticipants();
	public native void SendPinEvent(String name, int type);
	public native boolean CancelLogin();
	public native void SetMicVolume(int level);
	public native boolean CancelEnteringConference();
	public native boolean StartMedia();
	public native void SendPrivateChat(String participantId, String displayName, String message);
	public native void SetMibevoQuality(int quality);
	public native void SetMicrophoneDevice(int index);
	public native void SetCameraDevice(int index);
	
	/**
	 * Each callback below posts one Message to handler, and its what code tells the receiver which
	 * event occurred: 0 call ended, 2 or 16 incoming call, 3 call started, and so on through 18,
	 * with 1 taken by messageBox. The receiver runs on the handler's thread, and sendToTarget
	 * needs a non-null target, so setHandler must run before any callback.
	 */
	public void callEndedCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what=0;
		message.sendToTarget();
	}
	
	public void callReceivedCallback(String callerDisplayName, boolean isVideoCall)
	{
		Message message = Message.obtain();
		message.obj = callerDisplayName;
		message.setTarget(handler);
		
		// Video calls use code 2 and audio-only calls use 16, both carrying the caller's display
		// name in obj.
		if (isVideoCall)
			message.what=2;		
		else
			message.what=16;
		message.sendToTarget();
	}
	
	public void callStartedCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what=3;
		message.sendToTarget();
	}
	
	public void cameraSwitchCallback(String deviceName)
	{
		Message message = Message.obtain();
		message.obj = deviceName;
		message.setTarget(handler);
		message.what = 4;
		message.sendToTarget();
	}

	public void loginSuccessfulCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what = 5;
		message.sendToTarget();
	}
	
	public void endCallingCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what = 7;
		message.sendToTarget();
	}
	
	public void endRingingCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what = 6;
		message.sendToTarget();
	}
	
	public void wrongUsernamePasswordCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what = 8;
		message.sendToTarget();		
	}
	
	public void signedInFromAnotherDeviceCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what = 9;
		message.sendToTarget();
	}
	
	public void wrongPortalAddressCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what = 10;
		message.sendToTarget();
	}
	
	public void signOutCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what = 11;
		message.sendToTarget();
	}
	
	public void firewallProblemCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what = 13;
		message.sendToTarget();
	}
	
	public void invalidLicenseCallback()
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		message.what = 12;
		message.sendToTarget();		
	}
	
	public void displayUserMessageCallback(int index)
	{
		Message message = Message.obtain();
		// The index is boxed into an Integer, so the receiver must read obj as Integer.
		message.obj = index;
		message.setTarget(handler);
		message.what = 14;
		message.sendToTarget();
	}
	
	public void privateChatCallback(String displayName, String message, String date)
	{
		Message msg = Message.obtain();
		msg.obj = message;
		msg.setTarget(handler);
		msg.what = 15;
		msg.sendToTarget();
	}
	
	public void onParticipantsChanged(int participant)
	{
		Message message = Message.obtain();
		message.setTarget(handler);
		// Boxed as an Integer, like the index in displayUserMessageCallback.
		message.obj = participant;
		message.what = 17;
		message.sendToTarget();
	}
	
	public void groupChatCallBack(String message)
	{
		Message msg = Message.obtain();
		msg.obj = message;
		msg.setTarget(handler);
		msg.what = 18;
		msg.sendToTarget();
	}

	/**
	 * Called by CrashHandler on the thread that failed. The error is stored in lastUncaughtError
	 * before the SEND_LOG activity is started. FLAG_ACTIVITY_NEW_TASK is needed because the launch
	 * comes from the Application context rather than from an activity. System.exit(1) then ends
	 * the process.
	 */
	public void handleUncaughtException(Thread thread, Throwable e)
	{
		lastUncaughtError = e;
		e.printStackTrace();
		// hand the crash over to the log-sending activity, then terminate
		Intent intent = new Intent();
		intent.setAction("com.calvotra.SEND_LOG");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		System.exit(1);
	}

	/**
	 * Builds the native client from the app's files and cache directories and stores its handle;
	 * it returns true only for a nonzero handle. The hard-coded directory is kept only if a path
	 * helper throws; if a helper returns null, null replaces the default.
	 */
	public boolean initialize(String caFileName, Activity context)
	{
		String pathDir = "/data/data/com.mibevo.vidyosample/app_marina/";
		try
		{
			pathDir = getFilesDirPath();
		}
		catch (Exception e) {}
		String logDir = "/data/data/com.mibevo.vidyosample/app_marina/";
		try
		{
			logDir = getCacheDirPath();
		}
		catch (Exception e) {}
		clientHandle = Construct(caFileName, logDir, pathDir, context);
		
		if(clientHandle != 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Variant that passes uid to the boolean Construct overload and records the result in
	 * initialized; again, the fallback directory applies only when a helper throws.
	 */
	public boolean initialize(String caFileName, String uid, Activity context)
	{
		String pathDir = "/data/data/com.mibevo.vidyosample/app_marina/";
		try
		{
			pathDir = getFilesDirPath();
		}
		catch (Exception e) 
		{
			pathDir = "/data/data/com.mibevo.vidyosample/app_marina/";
		}
		
		String logDir = "/data/data/com.mibevo.vidyosample/app_marina/";
		try
		{
			logDir = getCacheDirPath();
		}
		catch (Exception e) 
		{
			logDir = "/data/data/com.mibevo.vidyosample/app_marina/";
		}
		initialized = Construct(caFileName, logDir, pathDir, uid, context);
		return initialized;
	}	
	
	/**
	 * Posts text to the handler under code 1, stored in the Bundle key text rather than in obj as
	 * the callbacks do.
	 */
	public void messageBox(String text)
	{
		Bundle bundle = new Bundle();	        
        bundle.putString("text", text);
		Message message = Message.obtain();
		message.what = 1;
		message.setData(bundle);
		message.setTarget(handler);
		message.sendToTarget();
	}

	/**
	 * Swapping handlers also clears initialized, so anything checking it sees false until the uid
	 * overload of initialize runs again.
	 */
	public void setHandler(Handler newHandler)
	{
		initialized = false;
		handler = newHandler;
	}
	
	/**
	 * Releases the native client; clientHandle and initialized keep their values.
	 */
	public void uninitialize()
	{
		Dispose();
	}
	
	/**
	 * Linear scan of the installed applications; returns true only on an exact package-name match.
	 */
	public boolean checkForSpecificPackage(String packageName)
	{
	   List<ApplicationInfo> packages;
	   PackageManager pm;
	   pm = getPackageManager();
	   //get a list of installed apps.
	   packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
	
	   for (ApplicationInfo packageInfo : packages) 
	   {
	       if (packageInfo.packageName.equals(packageName))
	     	 return true;
	   }
	   
	   return false;
	}
	
	
	/**
	 * Sets JVM-wide HTTP proxy properties and installs a default Authenticator that answers with
	 * the same credentials; none of the four arguments may be null, because System.setProperty
	 * rejects null values.
	 */
	public void setManualProxySettings(String proxyUrl, String port, String username, String password)
	{
		System.setProperty("http.proxyHost", proxyUrl);
	    System.setProperty("http.proxyPort", port);
	    System.setProperty("http.proxyUser", username);
	    System.setProperty("http.proxyPassword", password);
        Authenticator.setDefault (new ProxyAuthenticator(this, username, password));
	}

	/**
	 * Blocks the calling thread for a little over 800 ms, writing true to keepAliveRequested about
	 * every 200 ms (near 0, 200, 400, 600 and 800 ms). Because the write repeats, a KillAppTask
	 * that starts and clears the flag before the last write still sees true on a later poll.
	 */
	public static void keepApplicationLive()
	{
		long startedAt = System.currentTimeMillis();
		while(true)
		{
			long elapsedTime = System.currentTimeMillis() - startedAt;
			if (elapsedTime > 800)
				break;
			MibevoSampleApplication.keepAliveRequested = true;

			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
			}
		}		
	}

	/**
	 * Starts the kill countdown on the thread-pool executor, so its wait of up to keepAliveTimeout
	 * runs alongside other AsyncTasks instead of holding the default serial executor.
	 */
	public static void killApplication()
	{
		new KillAppTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
}
