package webservice;

import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class GetRequest extends com.a.a.a.m
{
   final ServiceRequester owner;

   GetRequest(ServiceRequester owner, String url, v listener, u errorListener)
   {
      super(0, url, null, listener, errorListener);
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

   @Override
   protected final Map j()
   {
      return owner.headers;
   }
}
