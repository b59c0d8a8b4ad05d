/*
 * Supplies a fixed username and password to JavaMail whenever the SMTP server asks for
 * authentication; FeedbackTask builds one for each session from FeedbackSender's settings.
 */
package com.calvotra.fonts;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

final class SmtpAuthenticator extends Authenticator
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
	protected final PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(username, password);
	}
}
