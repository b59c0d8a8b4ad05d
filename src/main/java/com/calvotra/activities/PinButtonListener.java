/*
 * A click opens the dialpad dialog on the current activity when the last RoomPinTask left the PIN
 * disabled. When the PIN was enabled, a click runs a new RoomPinTask with false, which removes the
 * PIN.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.view.View;

import com.calvotra.dialogs.DialpadDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class PinButtonListener
  implements View.OnClickListener
{
  final RoomPinTask pinTask;

  PinButtonListener(RoomPinTask paramRoomPinTask)
  {
    this.pinTask = paramRoomPinTask;
  }

  public final void onClick(View paramView)
  {
    if (!this.pinTask.pinEnabled.booleanValue())
    {
      new DialpadDialog(MibevoSampleApplication.currentActivity, true).show();
    }
    else
    {
      new RoomPinTask("").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] { Boolean.valueOf(false) });
    }
  }
}
