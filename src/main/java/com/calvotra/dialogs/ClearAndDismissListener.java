/*
 * Click handler that empties the dial pad's number field, then closes the dialog it was built
 * with.
 */
package com.calvotra.dialogs;

import android.view.View;

final class ClearAndDismissListener implements android.view.View.OnClickListener
{

	final DialpadDialog dialog;
    
    ClearAndDismissListener(DialpadDialog dialogArg)
    {
        super();
        dialog = dialogArg;
    }

    public final void onClick(View view)
    {
        dialog.numberView.setText("");
        dialog.dismiss();
    }
}
