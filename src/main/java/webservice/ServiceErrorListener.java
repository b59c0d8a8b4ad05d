package webservice;

import com.a.a.u;

public final class ServiceErrorListener implements u
{
   final ServiceRequester owner;
   private final String serviceName;
   private final String tag;

   public ServiceErrorListener(ServiceRequester owner, String serviceName, String tag)
   {
      this.owner = owner;
      this.serviceName = serviceName;
      this.tag = tag;
   }

   @Override
   public final void a()
   {
      if (owner.listener != null)
         owner.listener.onError(tag);
   }
}
