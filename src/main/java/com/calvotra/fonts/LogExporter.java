/*
 * Dumps the current logcat buffer into a new text file in the app's private files directory and
 * returns the file's path. The file opens with the SDK level, the device name and the app version
 * code. On API 15 and below the command keeps only a few tags; newer versions take the full
 * unfiltered dump. Any IOException closes whatever was opened and returns null.
 */
package com.calvotra.fonts;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public final class LogExporter
{
	public static String writeLogFile(Context context)
	{
		FileWriter output = null;
		InputStreamReader input = null;

		PackageManager pm = context.getPackageManager();
		PackageInfo pInfo = null;

		// A missing package is tolerated; the version line then reads (null).
		try
		{
			pInfo = pm.getPackageInfo(context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e)
		{

		}

		String extraInfo = Build.MODEL;
		// Adds the manufacturer unless the model already starts with it; for example, maker "X"
		// and model "Y1" give "X Y1", while model "X Y1" stays as it is.
		if (!extraInfo.startsWith(Build.MANUFACTURER))
			extraInfo = Build.MANUFACTURER + " " + extraInfo;

		try
		{
			String path = context.getFilesDir().getPath();

			// The name embeds Date.toString(), so it contains spaces and colons and changes from
			// one second to the next.
			String fullName = path + "/" + "exception" + new Date() + ".txt";
			Log.w("SendLog", "fullName 1:" + fullName);
			File file = new File(fullName);
			String cmd;

			// -d dumps the buffer and exits, so the read loop below reaches end of stream; -v time
			// adds a timestamp to each line.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				cmd = "logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s";
			else
				cmd = "logcat -d -v time";

			Log.w("SendLog", "cmd 2:" + cmd);
			Process process = Runtime.getRuntime().exec(cmd);

			Log.w("SendLog", "process executed");
			input = new InputStreamReader(
					process.getInputStream());
			output = new FileWriter(file);

			output.write("Android version: " + Build.VERSION.SDK_INT + "\n");
			output.write("Device: " + extraInfo + "\n");
			output.write("App version: "
					+ (pInfo == null ? "(null)" : pInfo.versionCode) + "\n");

			// Copies up to 10000 chars at a time until read returns -1 at end of stream.
			char[] buffer = new char[10000];
			do
			{
				int n = input.read(buffer, 0, buffer.length);
				if (n == -1)
					break;
				output.write(buffer, 0, n);
			} while (true);

			input.close();
			output.close();
			Log.w("SendLog", "log sent to file.");

			return fullName;
		} catch (IOException e)
		{
			e.printStackTrace();

			if (output != null)
			{
				try
				{
					output.close();
				} catch (IOException e2)
				{
				}
			}
			if (input != null)
			{
				try
				{
					input.close();
				} catch (IOException e2)
				{
				}
			}

			return null;
		}
	}
}
