/*
 * Error listener used by login; on failure it passes on just the service name.
 */
package webservice;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ServiceFailureListener implements Response.ErrorListener
{
   final ServiceRequester owner;
   private final String serviceName;
   private final String tag;

   ServiceFailureListener(ServiceRequester owner, String serviceName, String tag)
   {
      this.owner = owner;
      this.serviceName = serviceName;
      this.tag = tag;
   }

   @Override
   public final void onErrorResponse(VolleyError error)
   {
      // Error details stay here; the dispatcher only learns which service failed.
      if (owner.listener != null)
         owner.listener.onError(serviceName);
   }
}
