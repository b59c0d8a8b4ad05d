/*
 * Click handler for the input dialog's clear button; it empties the text field but leaves the
 * dialog open.
 */
package com.calvotra.dialogs;

import android.view.View;

final class ClearInputListener implements android.view.View.OnClickListener
{

	final InputDialog dialog;
    
    ClearInputListener(InputDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
    	dialog.input.setText("");
    }
}
