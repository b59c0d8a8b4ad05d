/*
 * Receives the parsed participant status; failures are not delivered here.
 */
package webservice;

import api.ParticipantsResponse;

public abstract interface UserStatusCallback
{
   public abstract void onUserStatus(ParticipantsResponse response);
}
