package webservice;

import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class JsonBodyRequest extends com.a.a.a.m
{
   final ServiceRequester owner;

   JsonBodyRequest(ServiceRequester owner, String url, JSONObject body, v listener, u errorListener)
   {
      super(url, body, listener, errorListener);
      this.owner = owner;
   }

   @Override
   protected final t a(com.a.a.m response)
   {
      MyApp.getFilesDirPath().storeSessionCookie(response.c);
      return super.a(response);
   }

   @Override
   public final Map g()
   {
      Map headers = super.g();
      if ((headers == null) || (headers.equals(Collections.emptyMap())))
         headers = new HashMap();
      MyApp.getFilesDirPath().attachSessionCookie(headers);
      return headers;
   }
}
