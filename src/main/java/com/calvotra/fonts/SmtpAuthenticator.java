package com.calvotra.fonts;

import a.b.r;

/**
 * Supplies the stored username and password when the mail session asks for credentials.
 */
final class SmtpAuthenticator extends a.b.c_2
{

	final FeedbackSender feedbackSender;
	private final String username;
	private final String password;

	SmtpAuthenticator(FeedbackSender sender, String username, String password)
	{
		super();
		this.feedbackSender = sender;
		this.username = username;
		this.password = password;
	}

	@Override
	protected final r a()
	{
		return new r(username, password);
	}
}
