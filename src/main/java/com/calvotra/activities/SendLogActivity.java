/*
 * Runs after a crash: writes the log to a file and sends it with a subject made of the stored last
 * login data plus " crashed". It then restarts LoginActivity and finishes itself.
 */
package com.calvotra.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.calvotra.fonts.FeedbackSender;
import com.calvotra.fonts.LogExporter;

public class SendLogActivity extends Activity {
    private FeedbackSender logSender;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        String str = LogExporter.writeLogFile(this);
        this.logSender = new FeedbackSender(this);
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Without stored login data, the subject is just " crashed".
        logSender.sendFeedback(localSharedPreferences.getString("last_login_data", "") + " crashed", str);
        Intent localIntent = new Intent(this, LoginActivity.class);
        // The new task and cleared top drop the crashed back stack.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(localIntent);
        finish();
    }
}
