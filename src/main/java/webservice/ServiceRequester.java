package webservice;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public final class ServiceRequester
{
    
   ServiceCallback listener = null;
   int timeout = 20000;
   public Context context;
   Map headers;
   public RequestQueue requestQueue;

   public ServiceRequester(ServiceCallback listener, Context context)
   {
      this.listener = listener;
      this.context = context;
   }

       public final void sendRequest(String MethodName, String url, String typeServiceURL)  
       {
          // Instantiate the RequestQueue once; later requests share it.
           if (this.requestQueue == null)
              this.requestQueue = Volley.newRequestQueue(this.context);
          try
          {
             GetRequest listener = new GetRequest(this, url,
                                                 new ServiceResponseListener(this, typeServiceURL,
                                                                             MethodName), new ServiceFallbackListener(
                                                      this, typeServiceURL, MethodName));
             requestQueue.add(listener);
          }
          catch (Exception e)
          {
          }
          
       }
   }
