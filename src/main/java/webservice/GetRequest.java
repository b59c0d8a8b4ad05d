/*
 * GET request that saves the session cookie from each response and sends the stored one with every
 * call.
 */
package webservice;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class GetRequest extends JsonObjectRequest
{
   final ServiceRequester owner;

   GetRequest(ServiceRequester owner, String url, Response.Listener listener, Response.ErrorListener errorListener)
   {
      super(Request.Method.GET, url, (JSONObject) null, listener, errorListener);
      this.owner = owner;
   }

   @Override
   protected final Response parseNetworkResponse(NetworkResponse response)
   {
      // Runs on Volley's worker thread before JSON parsing, so the cookie is saved before the
      // listener sees the result.
      MyApp.getInstance().storeSessionCookie(response.headers);
      return super.parseNetworkResponse(response);
   }

   @Override
   public final Map getHeaders() throws AuthFailureError
   {
      Map headers = super.getHeaders();
      // Volley's default header map is empty and immutable, so it is replaced before the cookie is
      // added.
      if ((headers == null) || (headers.equals(Collections.emptyMap())))
         headers = new HashMap();
      MyApp.getInstance().attachSessionCookie(headers);
      return headers;
   }

   @Override
   protected final Map getParams()
   {
      return owner.params;
   }
}
