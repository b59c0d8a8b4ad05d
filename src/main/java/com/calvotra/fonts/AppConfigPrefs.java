/*
 * Keeps a login-attempt count and a login expiry time in a private SharedPreferences file, and
 * mirrors each value in a public field. Each setter updates its field and then writes it through
 * one editor, which the constructor opens, with a synchronous commit every time.
 */
package com.calvotra.fonts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * this class is to manage app config shared preferences
 * 
 */

public final class AppConfigPrefs
{
	public String prefsName = "appConfigPrefs";
	public String loginTryKey = "appConfigLoginTryKey";
	public String loginExpireTimeKey = "appConfigLoginExpireTimeKey";

	public SharedPreferences prefs;
	/**
	 * The same editor serves every save; each commit writes whatever puts are pending on it.
	 */
	private SharedPreferences.Editor editor;

	public int loginTry;
	public long loginExpireTime;
	
	
	
	

	public final void resetLoginTry()
	{
		this.loginTry = 0;
		saveLoginTry(this.loginTry);
	}
	public final void setLoginTry(int loginTry)
	{
		this.loginTry = loginTry;
		saveLoginTry(this.loginTry);
	}
	public final void setLoginExpireTime(long loginExpireTime)
	{
		this.loginExpireTime = loginExpireTime;
		saveLoginExpireTime(this.loginExpireTime);
	}
	
	public AppConfigPrefs(Context ctx)
	{
		// get preferences
		prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// open editor
		editor = prefs.edit();
	}

		
	/**
	 * Returns false only if the put or the commit throws; the boolean that commit returns is not
	 * read.
	 */
	public final boolean saveLoginTry(int loginTry)
	{
		try
		{
			// save login try count
			editor.putInt(loginTryKey,
					loginTry);
			// commit
			editor.commit();

			return true;
		} catch (Exception ex)
		{
			return false;
		}

	}
	public final boolean saveLoginExpireTime(long expireTime)
	{
		try
		{
			// save login expire time
			editor.putLong(loginExpireTimeKey,
					expireTime);
			// commit
			editor.commit();

			return true;
		} catch (Exception ex)
		{
			return false;
		}

	}

}
