/*
 * Receives the parsed authentication answer, or an ERROR-status answer on failure.
 */
package webservice;

import api.LoginResponse;

public abstract interface LoginCallback
{
   public abstract void onLogin(LoginResponse response);
}
