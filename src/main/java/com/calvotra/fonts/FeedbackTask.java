package com.calvotra.fonts;

import a.b.ah;
import a.b.n;
import a.b.o;
import a.b.x;
import a.b.b.l;
import a.b.b.m;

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

/**
 * Mails device details plus the given files to the configured recipients, and deletes the files
 * once sent.
 */
final class FeedbackTask extends AsyncTask
{
	final FeedbackSender feedbackSender;

	private String[] emailPaths;

	FeedbackTask(FeedbackSender feedbackSender)
	{
		this.feedbackSender = feedbackSender;
	}

	@Override
	protected final Object doInBackground(Object... filePaths)
	{
		// The varargs array arrives as String[] since sendFeedback passes String paths.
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

			FeedbackSender.debugInfo = "\nFeedback:\n" + deviceInfo
					+ "\nAndroid Id:" + androidId
					+ "\n Time: " + new Date();

			String host = feedbackSender.host;
			String port = feedbackSender.port;
			String username = feedbackSender.username;
			String password = feedbackSender.password;
			String fromAddress = feedbackSender.fromAddress;
			String debugInfo = FeedbackSender.debugInfo;
			String subject = FeedbackSender.subject;
			// Always empty, so the inline image block below never runs.
			String attachmentFileName = "";

			String[] recipients = feedbackSender.recipients;

			boolean attach = false;
			if (attachmentFileName.length() > 0)
			{
				attach = true;
			}

			java.util.Properties props = new java.util.Properties();
			// SMTP over SSL sockets on the configured port, with no fallback to a plain
			// connection.
			props.put("mail.smtp.from", fromAddress);
			props.put("mail.smtp.host", host);
			props.put("mail.smtp.port", port);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.socketFactory.port", port);
			props.put("mail.smtp.socketFactory.class",
					"javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.socketFactory.fallback", "false");
			final x session = x.a(props,
					new SmtpAuthenticator(feedbackSender, username, password));
			FeedbackSender.transport = session.a("imaps");

			m message = new m(session);
			message.a(new a.b.b.g(
					fromAddress));
			// Addresses are trimmed and lower-cased on a copy so the resource array is untouched.
			String[] recipientsCopy = recipients.clone();
			a.b.b.g[] to = new a.b.b.g[recipientsCopy.length];

			for (int i = 0; i < recipientsCopy.length; i++)
			{
				to[i] = new a.b.b.g(
						recipientsCopy[i].trim().toLowerCase());

			}
			message.a(a.b.m.c, to);

			message.c(subject, "UTF-8");
			o multipart = new a.b.b.o();

			// set text
			l part1 = new l();
			part1.a((Object) debugInfo, "text/plain; charset=UTF-8");
			multipart.a(part1);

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
				a.b.b.h headers = new a.b.b.h();
				headers.c("Content-Type", "image/jpeg");
				headers.c("Content-Transfer-Encoding", "base64");

				l part2 = new l(
						headers, data);
				part2.c("inline");
				part2.d("&lt;image&gt;");
				part2.e(attachmentFileName.substring(attachmentFileName
						.lastIndexOf("/") + 1));
				multipart.a(part2);
			}

			// Each file is attached under its full path as the file name.
			for (int i = 0; i < filePaths.length; i++)
			{
				l part6 = new l();
				a.a.i fb = new a.a.i(filePaths[i]);
				part6.a(new a.a.d(fb));
				part6.e(filePaths[i]);
				multipart.a(part6);
			}

			message.a(multipart);
			message.a("MIME-Version", "1.0");
			message.a("Content-Type", multipart.a());
			message.a(new Date());

			message.b();

			ah.a(message, message.a());

			Log.w("SendFeedbackTask", "Sending email has been done successfully.");
		} catch (Exception e)
		{
			Log.w("SendFeedbackTask", "Sending email Failed.");
			e.printStackTrace();
			// Any failure, including an unreadable file, returns false and the files are kept.
			return false;
		}

		return true;
	}

	@Override
	protected final void onPostExecute(Object result)
	{

		Boolean result2 = (Boolean) result;

		// Only a successful send resets the shared subject and debug text and deletes the sent
		// files.
		if (result2)
		{
			Toast.makeText(
					feedbackSender.context,
					feedbackSender.context.getResources().getString(
							R.string.FEEDBACKSENT), Toast.LENGTH_LONG)
					.show();

			FeedbackSender.subject = "";
			FeedbackSender.debugInfo = "";

			for (int i = 0; i < emailPaths.length; i++)
			{
				new File(emailPaths[i]).delete();
			}

			try
			{
				FeedbackSender.transport.b();
			} catch (n e)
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
