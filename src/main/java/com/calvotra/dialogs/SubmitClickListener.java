/*
 * Submit handler for the dial pad. If the trimmed number has more than three characters, it starts
 * a room-PIN task or a join-room task on the thread pool, depending on settingRoomPin, and then
 * dismisses the dialog. Shorter input does nothing and leaves the dialog open.
 */
package com.calvotra.dialogs;

import android.os.AsyncTask;
import android.view.View;

import com.calvotra.activities.JoinUserRoomTask;
import com.calvotra.activities.RoomPinTask;
import com.calvotra.activities.UserDetails;

final class SubmitClickListener implements android.view.View.OnClickListener
{

	final DialpadDialog dialog;
    
    SubmitClickListener(DialpadDialog dialogArg)
    {
        super();
        dialog = dialogArg;
    }

    public final void onClick(View view)
    {
        // Example: "123" is ignored, while " 1234 " trims to 4 characters and passes. The tasks
        // receive the untrimmed text.
        if(dialog.numberView.getText().toString().trim().length() > 3)
        {
            if(dialog.settingRoomPin)
            {
            	new RoomPinTask(dialog.numberView.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] { true });
                    
            } else
            {
                UserDetails.waitingDialog.show();
                new JoinUserRoomTask(true, dialog.numberView.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            dialog.dismiss();
        }
    }
}
