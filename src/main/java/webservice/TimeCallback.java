/*
 * Receives the parsed server time, or an ERROR-status answer on failure.
 */
package webservice;

import api.TimeResponse;

public abstract interface TimeCallback
{
   public abstract void onTime(TimeResponse response);
}
