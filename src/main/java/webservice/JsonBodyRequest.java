/*
 * JSON-body request used for login; it shares the session-cookie handling of the other request
 * types.
 */
package webservice;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class JsonBodyRequest extends JsonObjectRequest
{
   final ServiceRequester owner;

   JsonBodyRequest(ServiceRequester owner, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener)
   {
      // Volley sends this as a POST when body is non-null and as a GET when it is null.
      super(url, body, listener, errorListener);
      this.owner = owner;
   }

   @Override
   protected final Response parseNetworkResponse(NetworkResponse response)
   {
      // Stores the cookie before the login answer is parsed, so later requests carry the new
      // session.
      MyApp.getInstance().storeSessionCookie(response.headers);
      return super.parseNetworkResponse(response);
   }

   @Override
   public final Map getHeaders() throws AuthFailureError
   {
      Map headers = super.getHeaders();
      // Replaced because Volley's default header map cannot take the cookie entry.
      if ((headers == null) || (headers.equals(Collections.emptyMap())))
         headers = new HashMap();
      MyApp.getInstance().attachSessionCookie(headers);
      return headers;
   }
}
