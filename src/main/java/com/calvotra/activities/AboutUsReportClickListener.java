/*
 * Handles the report button on the about screen. It greys out and disables the button so only one
 * report is sent, writes the log file, and sends it with a label made of the account name, "
 * reported from " and the portal host.
 */
package com.calvotra.activities;

import android.graphics.Color;
import android.view.View;

import com.calvotra.fonts.FeedbackSender;
import com.calvotra.fonts.LogExporter;
import com.calvotra.session.AccountSession;

final class AboutUsReportClickListener implements View.OnClickListener
{
	final AboutUsActivity activity;
	
	AboutUsReportClickListener(AboutUsActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void onClick(View view)
	{		
		activity.feedbackButton.setEnabled(false);		
		
		String filePath = LogExporter.writeLogFile(activity);		
		
		FeedbackSender sender = new FeedbackSender(activity);
		String senderName = AccountSession.accountName + " reported from " + AccountSession.portalHost;
		sender.sendFeedback(senderName, filePath);
		activity.feedbackButton.setEnabled(false);
		activity.feedbackButton.setBackgroundColor(Color.GRAY);
	}
}
