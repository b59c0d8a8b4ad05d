/*
 * Holds the shared Volley queue, the timeout and the callback. It queues GET requests whose
 * results reach that callback under a given service name.
 */
package webservice;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public final class ServiceRequester
{
    
   ServiceCallback listener = null;
   /**
    * In milliseconds; ApiClient reads it for the login retry policy.
    */
   int timeout = 20000;
   public Context context;
   /**
    * Returned by the getParams overrides of GetRequest and PutRequest built with this requester.
    */
   Map params;
   public RequestQueue requestQueue;

   public ServiceRequester(ServiceCallback listener, Context context)
   {
      this.listener = listener;
      this.context = context;
   }

       public final void sendRequest(String method, String url, String serviceName)  
       {
          // Instantiate the RequestQueue once; later requests share it.
           if (this.requestQueue == null)
              this.requestQueue = Volley.newRequestQueue(this.context);
          try
          {
             // Always a GET; the method argument only becomes the tag passed to the listeners.
             GetRequest request = new GetRequest(this, url,
                                                 new ServiceResponseListener(this, serviceName,
                                                                             method), new ServiceFallbackListener(
                                                      this, serviceName, method));
             requestQueue.add(request);
          }
          catch (Exception e)
          {
          }
          
       }
   }
