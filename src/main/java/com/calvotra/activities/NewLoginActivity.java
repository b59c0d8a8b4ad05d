/*
 * Holds login-screen state: two static hint switches that start true, per-instance flags that
 * start false, and a failure counter that starts at zero.
 */
package com.calvotra.activities;

import com.actionbarsherlock.app.SherlockActivity;

public class NewLoginActivity extends SherlockActivity {
    private static boolean showLoginHint = true;
    private static boolean showSignupHint = true;
    boolean loginInProgress = false;
    private boolean keepSession = false;
    private boolean rememberLogin = false;
    private boolean autoFocus = false;
    private boolean errorShown = false;
    private int failureCount = 0;
}
