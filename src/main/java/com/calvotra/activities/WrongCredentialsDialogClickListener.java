/*
 * Handles clicks on the wrong credentials dialog. In standalone mode it only dismisses the dialog,
 * keeping the typed username and password; otherwise it finishes the login activity and starts a
 * new LoginActivity.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.view.View;

final class WrongCredentialsDialogClickListener implements View.OnClickListener {
    final LoginAttemptTask task;

    WrongCredentialsDialogClickListener(LoginAttemptTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        if(this.task.activity.standalone) {
            this.task.activity.wrongCredentialsDialog.dismiss();
            return;
        }

        this.task.activity.finish();
        this.task.activity.startActivity(new Intent(this.task.activity, LoginActivity.class));
    }
}
