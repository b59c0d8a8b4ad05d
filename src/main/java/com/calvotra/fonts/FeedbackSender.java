package com.calvotra.fonts;

import javax.mail.Transport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.calvotra.corporate.R;

//send feedback and files using email
@SuppressLint("DefaultLocale")
public final class FeedbackSender
{
	/**
	 * Shared between sender and task; each task takes the subject when sendFeedback creates it.
	 */
	static String subject = "";
	static String debugInfo = "";
	static Transport transport;

	// used for getting smtp server information
	String host;
	String port;
	String username;
	String password;
	String fromAddress;

	Context context;

	String[] recipients;

	/**
	 * SMTP settings and recipients are read from resources once, at construction.
	 */
	public FeedbackSender(Context context)
	{
		this.context = context;
		host = context.getString(R.string.feedback_server_host_name);
		port = context.getString(R.string.feedback_server_port);
		username = context.getString(R.string.feedback_username);
		password = context.getString(R.string.feedback_password);
		fromAddress = context.getString(R.string.feedback_from_address);
		recipients = context.getResources().getStringArray(
				R.array.feedback_recipients_addresses);
	}

	/**
	 * Nothing is sent when no file path is given.
	 */
	public final void sendFeedback(String subject, String... emailPaths)
	{
		FeedbackSender.subject = subject;
		// Send feedback way
		if (emailPaths.length != 0)
			new FeedbackTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					emailPaths);

	}

}
