/*
 * Shows a one-button notice dialog whose message is set in the app typeface. When the caller gives
 * a confirm listener, both the button and the back key run it; otherwise both simply dismiss the
 * dialog.
 */
package com.calvotra.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;

public final class AnnounceDialog extends Dialog {
    private Button confirmButton;
    private View.OnClickListener confirmListener;
    private TextView descriptionView;
    private String message;
    private Activity owner;
    private String title;

    public AnnounceDialog(final Activity context, final String title, final String message, final View.OnClickListener confirm) {
        super(context);
        this.owner = context;
        this.title = title;
        this.message = message;
        this.confirmListener = confirm;
    }

    @Override
    public final void onBackPressed() {
        if (this.confirmListener != null) {
            this.confirmListener.onClick(null);
        } else {
            dismiss();
        }
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_announce);
        // Touches outside the dialog do not close it, so it ends only through the button or the
        // back key.
        setCanceledOnTouchOutside(false);
        this.descriptionView = (TextView) findViewById(R.id.txt_description);
        this.descriptionView.setTypeface(AppFonts.typeface);
        this.descriptionView.setText(this.message);
        this.confirmButton = (Button) findViewById(R.id.confirm_button);
        // A given confirm listener replaces the default dismiss, so it must close the dialog
        // itself when that is wanted.
        this.confirmButton.setOnClickListener(this.confirmListener != null ? this.confirmListener : new AnnounceDismissListener(this));
    }
}
