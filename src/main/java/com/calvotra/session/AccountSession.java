/*
 * Holds the portal host, account name, token and context in static fields. Constructing any
 * instance overwrites them for every reader, such as ParticipantDetails.getUserName.
 */
package com.calvotra.session;

import android.content.Context;

public final class AccountSession
{

	public static String portalHost = "";
	public static String accountName = "";
	public static String accountToken = "";
	public static Context appContext;
	
	public AccountSession(String portalHost, String accountName, String accountToken, Context ctx)
	{
		AccountSession.portalHost = portalHost;
		AccountSession.accountName = accountName;
		AccountSession.accountToken = accountToken;
		appContext = ctx;
	}
}
