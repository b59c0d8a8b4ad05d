/*
 * Handles clicks on the generic login error dialog: it finishes the login activity and starts a
 * new LoginActivity, with no standalone check.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.view.View;

final class GenericErrorDialogClickListener implements View.OnClickListener {
    final LoginAttemptTask task;

    GenericErrorDialogClickListener(LoginAttemptTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        this.task.activity.finish();
        this.task.activity.startActivity(new Intent(this.task.activity, LoginActivity.class));
    }
}
