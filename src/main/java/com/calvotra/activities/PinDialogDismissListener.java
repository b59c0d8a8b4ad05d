/*
 * Closes whatever dialog RoomDetails.confirmDialog holds; RoomPinTask passes this listener to the
 * confirmation dialog it stores there.
 */
package com.calvotra.activities;

import android.view.View;

final class PinDialogDismissListener
  implements View.OnClickListener
{
  final RoomPinTask pinTask;

  PinDialogDismissListener(RoomPinTask paramRoomPinTask)
  {
    this.pinTask = paramRoomPinTask;
  }

  public final void onClick(View paramView)
  {
    RoomDetails.confirmDialog.dismiss();
  }
}
