package webservice;

import com.a.a.v;

import org.json.JSONObject;

final class JsonSuccessListener implements v
{
   final ServiceRequester owner;
   private final String serviceName;
   private final String tag;

   JsonSuccessListener(ServiceRequester owner, String serviceName, String tag)
   {
      this.owner = owner;
      this.serviceName = serviceName;
      this.tag = tag;
   }

   @Override
   public final void a(Object result)
   {
      JSONObject response = (JSONObject)result;
      if (owner.listener != null)
         owner.listener.onResult(serviceName, tag, response);
   }
}
