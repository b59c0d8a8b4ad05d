/*
 * Two-button yes/no dialog whose message is set in the app typeface. The positive button runs the
 * caller's listener unchanged. The negative button goes through ConfirmNegativeClickListener,
 * which dismisses the dialog and then runs the optional extraListener.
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

public final class ConfirmDialog extends Dialog {
    private View.OnClickListener confirmListener;
    private TextView descriptionView;
    /**
     * Optional action run after a negative click. It is null by default and package-visible so
     * that code in this package can set it.
     */
    View.OnClickListener extraListener;
    private String message;
    private Button negativeButton;
    private Activity owner;
    private Button positiveButton;
    private String title;

    public ConfirmDialog(final Activity context, final String title, final String message, final View.OnClickListener confirm) {
        super(context);
        this.owner = context;
        this.title = title;
        this.message = message;
        this.confirmListener = confirm;
        this.extraListener = null;
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_question);
        // Touches outside are ignored; the back key still follows the Dialog default.
        setCanceledOnTouchOutside(false);
        this.descriptionView = (TextView) findViewById(R.id.txt_description);
        this.descriptionView.setTypeface(AppFonts.typeface);
        this.descriptionView.setText(this.message);
        this.positiveButton = (Button) findViewById(R.id.positive_button);
        // The dialog is not dismissed here, so the confirm listener must close it when that is
        // wanted.
        this.positiveButton.setOnClickListener(this.confirmListener);
        this.negativeButton = (Button) findViewById(R.id.negative_button);
        this.negativeButton.setOnClickListener(new ConfirmNegativeClickListener(this));
    }
}
