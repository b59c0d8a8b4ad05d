/*
 * Stand-in for the update library com.mmbrian.android.update (AppUpdater; served nowhere), with only the members
 * LoginActivity calls. It reads the version code that the update source (update URL + file name) names and, when it
 * is newer than the app's, offers to open the update source. An unreachable or unreadable source offers nothing.
 */
package com.mmbrian.android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdater {

    static int timeout;
    private static String updateUrl;
    private static String updateFile;
    private static URL source;
    private static volatile int offered;

    public static void setUpdateSource(String url, String file) {
        updateUrl = url;
        updateFile = file;
    }

    public static void clearDownloads() {
        offered = 0;
    }

    public static void prepare() {
        try {
            source = new URL(updateUrl + updateFile);
        } catch (Exception e) {
            source = null;
        }
    }

    public static int getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void checkForUpdate(final int currentVersion, final Activity activity) {
        final URL url = source;
        if (url == null)
            return;
        new Thread(new Runnable() {
            public void run() {
                final int latest;
                try {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    latest = Integer.parseInt(reader.readLine().trim());
                    reader.close();
                } catch (Exception e) {
                    return;
                }
                if (latest <= currentVersion || latest == offered)
                    return;
                offered = latest;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (activity.isFinishing())
                            return;
                        new AlertDialog.Builder(activity)
                                .setTitle("Update")
                                .setMessage("Version " + latest + " is available.")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    }
                });
            }
        }, "AppUpdater").start();
    }
}
