/*
 * Receives the parsed schedule list, or an ERROR-status answer on failure.
 */
package webservice;

import api.SchedulesResponse;

public abstract interface ScheduleCallback
{
   public abstract void onSchedules(SchedulesResponse response);
}
