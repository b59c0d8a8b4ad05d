/*
 * Runs a login from the LoginActivity form on a background thread, then on the main thread either
 * opens the next screen or shows a failure dialog. login strips the scheme, builds the
 * AccountSession from the fields, saves the portal and starts the engine login. It then polls
 * every 500 ms the flags that ActivityMessageHandler sets, and also stops when the activity clears
 * loggingIn. onPostExecute tests outcomes in a fixed order: success, wrong credentials, bad
 * portal, firewall, then a generic branch that retries on its own. The dialogs' click listeners
 * reach the activity through this task's activity field.
 */
package com.calvotra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.session.AccountSession;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public final class LoginAttemptTask extends AsyncTask {
    long startTime;
    long currentTime;
    private String url;
    /**
     * Read by the dialog click listeners to dismiss, finish or restart the login screen.
     */
    final LoginActivity activity;
    /**
     * At most one of these is set, by the flag that ended the poll. A timeout or cancel sets none,
     * and connectionFailed and accessDenied are not tested later, so all these cases reach the
     * generic branch.
     */
    boolean wrongCredentials = false;
    boolean badPortal = false;
    boolean connectionFailed = false;
    boolean firewallBlocked = false;
    boolean accessDenied = false;

    public LoginAttemptTask(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    private Boolean login(String portal) {
        this.url = portal;
        if(this.url.contains("http://")) {
            this.url = this.url.replace("http://", "");
        }
        else if(this.url.contains("https://")) {
            this.url = this.url.replace("https://", "");
        }

        MibevoSampleApplication.calvotraClient = new AccountSession(this.url, this.activity.usernameEdit.getText().toString(), this.activity.passwordEdit.getText().toString(), this.activity);
        // The stripped portal and LoginActivity.loginUrl are saved before the login result is
        // known; apply writes asynchronously.
        this.activity.prefsEditor = this.activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        this.activity.prefsEditor.putString("portal", this.url);
        this.activity.prefsEditor.putString("nakedportal", LoginActivity.loginUrl);
        this.activity.prefsEditor.apply();
        this.startTime = System.currentTimeMillis();
        // The username and password are read from the fields again rather than reused from the
        // AccountSession.
        LoginActivity.application.Login(this.url, this.activity.usernameEdit.getText().toString(), this.activity.passwordEdit.getText().toString());
        // Poll the status flags set by the message handler until login succeeds, fails, times out or is aborted
        while(true) {
            if(MibevoSampleApplication.loggedIn) {
                return Boolean.valueOf(true);
            }

            this.currentTime = System.currentTimeMillis();
            if(MibevoSampleApplication.wrongCredentials) {
                this.wrongCredentials = true;
                break;
            }
            else if(MibevoSampleApplication.wrongPortal) {
                this.badPortal = true;
                break;
            }
            else if(MibevoSampleApplication.ringing) {
                this.connectionFailed = true;
                break;
            }
            else if(MibevoSampleApplication.firewallBlocked) {
                this.firewallBlocked = true;
                break;
            }
            else if(MibevoSampleApplication.signedOutByServer) {
                this.accessDenied = true;
                break;
            }
            else if(this.currentTime - this.startTime > MibevoSampleApplication.callTimeout || !this.activity.loggingIn) {
                LoginActivity.application.CancelLogin();
                break;
            }

            try {
                Thread.sleep(500);
                continue;
            }
            catch(InterruptedException e) {
                return Boolean.valueOf(false);
            }
        }

        return Boolean.valueOf(false);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only the first array entry, the portal, is used.
        return this.login(((String[])params)[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        // The spinner and login button are reset on every outcome, before branching.
        LoginActivity.loadingFlipper.setVisibility(View.GONE);
        LoginActivity.loadingFlipper.stopFlipping();
        LoginActivity.loadingFlipper.setDisplayedChild(0);
        // Stored as "loginUrl/username", for example "host/user", and saved under last_login_data
        // on every outcome. ServerItemClickListener splits such entries at the last slash.
        LoginActivity.lastLoginData = LoginActivity.loginUrl + "/" + this.activity.username;
        LoginActivity.setViewsEnabled(this.activity.loginButton, true);
        // This editor is committed only at the end, after whichever branch runs, so the history
        // shift below lands in the same write.
        SharedPreferences.Editor editor = this.activity.prefs.edit();
        editor.putString("last_login_data", LoginActivity.lastLoginData);
        if(success.booleanValue()) {
            // Keep the four most recent distinct logins, newest first
            if(this.activity.rememberLogin && !Arrays.asList(new String[]{this.activity.prefs.getString("login_data_1", ""), this.activity.prefs.getString("login_data_2", ""), this.activity.prefs.getString("login_data_3", ""), this.activity.prefs.getString("login_data_4", "")}).contains(LoginActivity.lastLoginData)) {
                editor.putString("login_data_4", this.activity.prefs.getString("login_data_3", ""));
                editor.putString("login_data_3", this.activity.prefs.getString("login_data_2", ""));
                editor.putString("login_data_2", this.activity.prefs.getString("login_data_1", ""));
                editor.putString("login_data_1", LoginActivity.lastLoginData);
            }

            LoginActivity.saveAutoLoginCredentials(this.activity);
            Intent intent;
            // matches needs the whole string to be 8 to 20 characters with at least one digit and
            // one lowercase letter. For example, "abc12345" opens UserActivity, while "ABCDEFG1"
            // opens UpdatePasswordActivity.
            if(this.activity.password.matches("((?=.*\\d)(?=.*[a-z]).{8,20})")) {
                intent = new Intent(this.activity, UserActivity.class);
                intent.putExtra("portal", LoginActivity.loginUrl);
            }
            else {
                intent = new Intent(this.activity, UpdatePasswordActivity.class);
            }
            // The logging-in state is reset before the next screen starts and this activity
            // finishes.
            LoginActivity.resetLoggingIn(this.activity);

            this.activity.startActivity(intent);
            this.activity.finish();
            this.activity.loginAttemptTask.cancel(true);
        }
        else if(this.wrongCredentials) {

            // registerFailedAttempt runs before the dialog text is chosen, so loginTry can reflect
            // this failure.
            LoginActivity.registerFailedAttempt(this.activity);
            // loginTry up to 2 picks the normal description; from 3 on, the three-times text is
            // used.
            this.activity.wrongCredentialsDialog = new AnnounceDialog(this.activity, this.activity.getString(R.string.dialog_login_wrong_username_password_error_title_fa), this.activity.getString(this.activity.configPrefs.loginTry <= 2 ? R.string.dialog_login_wrong_username_password_error_desc_fa : R.string.dialog_login_three_times_wrong_username_password_des), new WrongCredentialsDialogClickListener(this));


            // A fresh weak reference is taken and read at once, and the dialog is shown only while
            // the activity is not finishing. The same check guards every dialog below.
            this.activity.activityRef = new WeakReference(this.activity);
            if((this.activity.activityRef.get() != null) && !((LoginActivity)this.activity.activityRef.get()).isFinishing()) {
                this.activity.wrongCredentialsDialog.show();
            }
        }
        else if(this.badPortal) {
            LoginActivity.registerFailedAttempt(this.activity);
            // Same loginTry choice as the credentials branch; from 3 on it uses that same
            // three-times string.
            this.activity.badPortalDialog = new AnnounceDialog(this.activity, this.activity.getString(R.string.dialog_login_wrong_portal_address_error_title_fa), this.activity.getString(this.activity.configPrefs.loginTry <= 2 ? R.string.dialog_login_wrong_portal_address_error_desc_fa : R.string.dialog_login_three_times_wrong_username_password_des), new BadPortalDialogClickListener(this));


            this.activity.activityRef = new WeakReference(this.activity);
            if((this.activity.activityRef.get() != null) && !((LoginActivity)this.activity.activityRef.get()).isFinishing()) {
                this.activity.badPortalDialog.show();
            }
        }
        else if(this.firewallBlocked) {

            // Unlike the credential and portal cases, a firewall block does not call
            // registerFailedAttempt.
            this.activity.firewallDialog = new AnnounceDialog(this.activity, this.activity.getString(R.string.dialog_login_firewall_problem_error_title_fa), this.activity.getString(R.string.dialog_login_firewall_problem_error_desc_fa), new FirewallDialogClickListener(this));
            this.activity.activityRef = new WeakReference(this.activity);
            if((this.activity.activityRef.get() != null) && !((LoginActivity)this.activity.activityRef.get()).isFinishing()) {
                this.activity.firewallDialog.show();
            }
        }
        else if(this.activity.failedAttempts > 2) {
            this.activity.failedAttempts = 0;

            this.activity.genericErrorDialog = new AnnounceDialog(this.activity, this.activity.getString(R.string.dialog_login_error_title_fa), this.activity.getString(R.string.dialog_login_error_desc_fa), new GenericErrorDialogClickListener(this));
            this.activity.activityRef = new WeakReference(this.activity);
            if((this.activity.activityRef.get() != null) && !((LoginActivity)this.activity.activityRef.get()).isFinishing()) {
                this.activity.genericErrorDialog.show();
            }
        }
        else {
            ++this.activity.failedAttempts;
            // The flags are cleared before retrying; otherwise a flag left from the last attempt
            // would end the new poll at once.
            LoginActivity.resetMibevoFlags();
            this.activity.startLogin();
        }

        // commit writes synchronously on the main thread, and it also runs after startActivity and
        // finish in the success branch.
        editor.commit();
    }
}
