/*
 * Sends one feedback email in the background over SSL SMTP and deletes the sent files after
 * success. FeedbackSender supplies the server settings, credentials and recipients. The subject is
 * copied from FeedbackSender's static field when the task is built, so sendFeedback sets it first.
 * doInBackground builds a plain-text part of device and app details, attaches each given path,
 * sends the message and returns true or false. onPostExecute runs on the UI thread; on success it
 * shows a toast, clears the shared texts, deletes the files and closes the shared transport.
 */
package com.calvotra.fonts;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.Settings.Secure;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.calvotra.corporate.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

final class FeedbackTask extends AsyncTask
{
	final FeedbackSender feedbackSender;

	/**
	 * Set by sendEmail so that onPostExecute deletes exactly the files that were attached.
	 */
	private String[] emailPaths;

	// Taken when sendFeedback creates the task, before another send can change it.
	private final String subject = FeedbackSender.subject;

	FeedbackTask(FeedbackSender feedbackSender)
	{
		this.feedbackSender = feedbackSender;
	}

	@Override
	protected final Object doInBackground(Object... filePaths)
	{
		// The cast holds because sendFeedback passes its String[] straight through as the varargs
		// array; an array created as Object[] would throw ClassCastException.
		return sendEmail((String[]) filePaths);
	}

	private Boolean sendEmail(String... filePaths)
	{
		try
		{
			// Storing email file paths
			emailPaths = filePaths;

			// after sending files they will be removed
			Log.w("SendFeedbackTask", "Sending email started ...");
			// The device id, OS and build details and the app version below all end up in the
			// plain-text body.
			String androidId = Secure.getString(
					feedbackSender.context.getContentResolver(),
					Secure.ANDROID_ID);
			Log.w("FeedbackDialog", "Sending email started ...");
			PackageInfo info = feedbackSender.context.getPackageManager()
					.getPackageInfo(feedbackSender.context.getPackageName(), 0);

			String deviceInfo = "Debug-infos:";
			deviceInfo += "\n OS Version: "
					+ System.getProperty("os.version") + "("
					+ android.os.Build.VERSION.INCREMENTAL + ")";
			deviceInfo += "\n OS API Level: "
					+ android.os.Build.VERSION.SDK;
			deviceInfo += "\n Device: " + android.os.Build.DEVICE;
			deviceInfo += "\n Model (and Product): "
					+ android.os.Build.MODEL + " ("
					+ android.os.Build.PRODUCT + ")";
			deviceInfo += "\nVersionCode = "
					+ info.versionCode;
			deviceInfo += "\nVersionName = "
					+ info.versionName;

			String feedbackText = "\nFeedback:\n" + deviceInfo
					+ "\nAndroid Id:" + androidId
					+ "\n Time: " + new Date();

			String host = feedbackSender.host;
			String port = feedbackSender.port;
			String username = feedbackSender.username;
			String password = feedbackSender.password;
			String fromAddress = feedbackSender.fromAddress;
			// This task's own texts; the shared fields may already hold another send's.
			String debugInfo = feedbackText;
			String subject = this.subject;
			String attachmentFileName = "";

			String[] recipients = feedbackSender.recipients;

			boolean attach = false;
			if (attachmentFileName.length() > 0)
			{
				attach = true;
			}

			// Authenticated SMTP over an SSL socket on the configured port; with fallback set to
			// false, no plain socket is tried if SSL fails.
			java.util.Properties props = new java.util.Properties();
			props.put("mail.smtp.from", fromAddress);
			props.put("mail.smtp.host", host);
			props.put("mail.smtp.port", port);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.socketFactory.port", port);
			props.put("mail.smtp.socketFactory.class",
					"javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.socketFactory.fallback", "false");
			// The authenticator returns the configured username and password whenever the server
			// asks for a login.
			final Session session = Session.getInstance(props,
					new SmtpAuthenticator(feedbackSender, username, password));
			// Kept in a static field that onPostExecute closes after success; each new task
			// overwrites it.
			FeedbackSender.transport = session.getTransport("smtp");

			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(
					fromAddress));
			// Each address is trimmed and lower-cased, and all go in BCC; a malformed address
			// throws, and the task returns false.
			String[] recipientsCopy = recipients.clone();
			InternetAddress[] to = new InternetAddress[recipientsCopy.length];

			for (int i = 0; i < recipientsCopy.length; i++)
			{
				to[i] = new InternetAddress(
						recipientsCopy[i].trim().toLowerCase());

			}
			message.setRecipients(Message.RecipientType.BCC, to);

			// The subject is encoded as UTF-8, so non-ASCII text survives in the header.
			message.setSubject(subject, "UTF-8");
			Multipart multipart = new MimeMultipart();

			// set text
			MimeBodyPart textPart = new MimeBodyPart();
			textPart.setContent(debugInfo, "text/plain; charset=UTF-8");
			multipart.addBodyPart(textPart);

			// set attachment
			if (attach)
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeFile(attachmentFileName,
						options);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);

				byte[] data = Base64.encode(stream.toByteArray(),
						Base64.DEFAULT);

				// base64
				InternetHeaders headers = new InternetHeaders();
				headers.setHeader("Content-Type", "image/jpeg");
				headers.setHeader("Content-Transfer-Encoding", "base64");

				MimeBodyPart imagePart = new MimeBodyPart(
						headers, data);
				imagePart.setDisposition("inline");
				imagePart.setContentID("&lt;image&gt;");
				imagePart.setFileName(attachmentFileName.substring(attachmentFileName
						.lastIndexOf("/") + 1));
				multipart.addBodyPart(imagePart);
			}

			// Each path becomes one file part, and setFileName receives the full path as given,
			// not just its last segment.
			for (int i = 0; i < filePaths.length; i++)
			{
				MimeBodyPart filePart = new MimeBodyPart();
				FileDataSource fileSource = new FileDataSource(filePaths[i]);
				filePart.setDataHandler(new DataHandler(fileSource));
				filePart.setFileName(filePaths[i]);
				multipart.addBodyPart(filePart);
			}

			message.setContent(multipart);
			message.setHeader("MIME-Version", "1.0");
			// The multipart's content type carries the boundary that separates the text and file
			// parts.
			message.setHeader("Content-Type", multipart.getContentType());
			message.setSentDate(new Date());

			// saveChanges updates the derived headers, such as Message-ID, before the send.
			message.saveChanges();

			// Transport.send connects with the session's properties and authenticator, delivers to
			// every BCC address and closes its connection; any failure becomes false in the catch.
			Transport.send(message, message.getAllRecipients());

			Log.w("SendFeedbackTask", "Sending email has been done successfully.");
		} catch (Exception e)
		{
			Log.w("SendFeedbackTask", "Sending email Failed.");
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	protected final void onPostExecute(Object result)
	{

		// The result is always the Boolean from sendEmail, because its exceptions are caught and
		// turned into false.
		if ((Boolean) result)
		{
			Toast.makeText(
					feedbackSender.context,
					feedbackSender.context.getResources().getString(
							R.string.FEEDBACKSENT), Toast.LENGTH_LONG)
					.show();

			// The shared texts are reset and the files deleted only after a successful send; after
			// a failure, both stay in place.
			FeedbackSender.subject = "";
			FeedbackSender.debugInfo = "";

			for (int i = 0; i < emailPaths.length; i++)
			{
				new File(emailPaths[i]).delete();
			}

			try
			{
				// Closes whichever transport the latest task stored, which may belong to another
				// task if two ran at once.
				FeedbackSender.transport.close();
			} catch (MessagingException e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			Log.w("FeedbackDialog", "SENDINGFEEDBACKFAILED ...");

		}
	}
}
