/*
 * Each click starts a new RoomLockTask on the thread pool with the opposite of the value the held
 * task requested (true ^ x negates it), so each press flips the lock.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.view.View;

final class LockToggleListener
  implements View.OnClickListener
{
  final RoomLockTask lockTask;

  LockToggleListener(RoomLockTask paramRoomLockTask)
  {
    this.lockTask = paramRoomLockTask;
  }

  public final void onClick(View paramView)
  {
    new RoomLockTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] { Boolean.valueOf(true ^ this.lockTask.lockRequested.booleanValue()) });
  }
}
