/*
 * Logs in on a background thread with a given portal, username and password, then reports to the
 * LoginActivity's resultCallback on the main thread. login strips the scheme, builds the
 * AccountSession and starts the engine login. It then polls every 500 ms the static flags that
 * ActivityMessageHandler sets, until loggedIn or a failure flag appears or callTimeout passes.
 * execute must receive a String array holding portal, username and password in that order. Unlike
 * LoginAttemptTask, the poll does not stop when the user stops logging in.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.calvotra.session.AccountSession;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class AutoLoginTask extends AsyncTask {
    long startTime;
    long currentTime;
    private String url;
    final LoginActivity activity;
    /**
     * Each failure field records which flag ended the poll; onPostExecute here reports only
     * success or not.
     */
    boolean wrongCredentials = false;
    boolean badPortal = false;
    boolean connectionFailed = false;
    boolean firewallBlocked = false;
    boolean accessDenied = false;

    public AutoLoginTask(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    private Boolean login(String portal, String username, String password) {
        // portalAddress keeps the scheme, because ConnectivityCheckTask opens it as a URL; url
        // holds the stripped form.
        LoginActivity.portalAddress = portal;
        this.url = portal;
        if(this.url.contains("http://")) {
            this.url = this.url.replace("http://", "");
        }
        else if(this.url.contains("https://")) {
            this.url = this.url.replace("https://", "");
        }

        MibevoSampleApplication.calvotraClient = new AccountSession(this.url, username, password, this.activity);
        this.startTime = System.currentTimeMillis();
        LoginActivity.application.Login(this.url, username, password);
        // Poll the status flags set by the message handler until login succeeds, fails or times out
        while(true) {
            // Success is checked before the failure flags, so it wins even if a failure flag is
            // also set.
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
            else if(this.currentTime - this.startTime > MibevoSampleApplication.callTimeout) {
                LoginActivity.application.CancelLogin();
                break;
            }

            try {
                Thread.sleep(500);
                continue;
            }
            catch(InterruptedException e) {
                // An interrupt returns false at once without calling CancelLogin.
                return Boolean.valueOf(false);
            }
        }

        return Boolean.valueOf(false);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The array is read at indices 0, 1 and 2, so it needs at least three entries.
        return this.login(((String[])params)[0], ((String[])params)[1], ((String[])params)[2]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Reports any failure as finished and the portal only on success.
        if(!((Boolean)result).booleanValue()) {
            this.activity.resultCallback.onFinished();
        }
        else {
            this.activity.resultCallback.onResult(this.url);
        }
    }
}
