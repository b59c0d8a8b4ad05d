/*
 * Contract through which Volley listeners report raw JSON results or failures.
 */
package webservice;

import org.json.JSONObject;

public abstract interface ServiceCallback
{
  public abstract void onError(String serviceName);

  public abstract void onResult(String serviceName, String tag, JSONObject response);
}
