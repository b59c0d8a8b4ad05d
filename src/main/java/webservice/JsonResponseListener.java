/*
 * Success listener that forwards the parsed JSON answer to the requester's service callback.
 */
package webservice;

import com.android.volley.Response;

import org.json.JSONObject;

public final class JsonResponseListener implements Response.Listener
{
   final ServiceRequester owner;
   private final String serviceName;
   private final String tag;

   public JsonResponseListener(ServiceRequester owner, String serviceName, String tag)
   {
      this.owner = owner;
      this.serviceName = serviceName;
      this.tag = tag;
   }

   @Override
   public final void onResponse(Object result)
   {
      JSONObject response = (JSONObject)result;
      // Skipped when no callback is registered, and the answer is then dropped.
      if (owner.listener != null)
         owner.listener.onResult(serviceName, tag, response);
   }
}
