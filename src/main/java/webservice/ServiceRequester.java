package webservice;

import android.content.Context;

import com.a.a.s;
import com.a.a.a.p;

import java.util.Map;

public final class ServiceRequester
{
    
   ServiceCallback listener = null;
   int timeout = 20000;
   public Context context;
   Map headers;
   public s requestQueue;

   public ServiceRequester(ServiceCallback listener, Context context)
   {
      this.listener = listener;
      this.context = context;
   }

       public final void sendRequest(String MethodName, String url, String typeServiceURL)  
       {
          // Instantiate the RequestQueue.
           this.requestQueue = p.a(this.context);
          try
          {
             GetRequest listener = new GetRequest(this, url,
                                                 new ServiceResponseListener(this, typeServiceURL,
                                                                             MethodName), new ServiceFallbackListener(
                                                      this, typeServiceURL, MethodName));
             requestQueue.a(listener);
          }
          catch (Exception e)
          {
          }
          
       }
   }
