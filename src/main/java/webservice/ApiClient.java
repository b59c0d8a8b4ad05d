/*
 * Singleton that builds REST calls against a configurable base URL and hands each result to a
 * callback given per call. The constructor wires a ResponseDispatcher into a ServiceRequester, so
 * every Volley listener reports back through the dispatcher. The dispatcher then reads the
 * callback fields stored here. Each public call saves its callback first and then queues the
 * request.
 */
package webservice;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient
{
    private static ApiClient instance;
    ServiceCallback listener = null;
    public String getMethod = "GETCALL";
    private String postMethod = "POSTCALL";
    public String putMethod = "PUTCALL";
    int timeout = 20000;
    private String username = "User";
    private String password = "YOUR_PASSWORD";
    private static Context context;
    public ServiceRequester requester;
    /**
     * These tags become the service names that ResponseDispatcher compares literally, so changing
     * one here needs the same change there.
     */
    final private String altLoginTag = "altLogin";
    final private String getTimeTag = "getTime";
    final private String userStatusTag = "userOfSchaduleStatus";
    final private String scheduleTag = "getSchadule";
    final private String dateTag="getDate";
    LoginCallback loginCallback;
    TimeCallback timeCallback;
    ScheduleCallback scheduleCallback;
    public UserStatusCallback userStatusCallback;
    public DateCallback dateCallback;
    
    /**
     * Endpoint paths are appended directly, so the property value must end with a slash.
     */
    public String baseUrl = System.getProperty("calvotra.api.url", "http://203.0.113.10:8086/admin/services/rest/base/");

    private ApiClient(Context context)
    {
        ApiClient.context = context;
        listener = new ResponseDispatcher(this);
        requester = new ServiceRequester(listener, ApiClient.context);
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context passed on any
     * later call is ignored.
     */
    public static synchronized ApiClient getInstance(Context context)
    {
        if (instance == null)
            ApiClient.instance = new ApiClient(context);
        return instance;
    }

    public final void login(LoginCallback callback)
    {
        // Overwrites any earlier login callback, so two overlapping logins both report to the
        // latest one.
        this.loginCallback = callback;
        JSONObject jsonbody = null;
        try
        {
            jsonbody = new JSONObject("{'username':'" + username
                    + "','password':'" + password + "'}");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String url = baseUrl + "authenticate";
        try
        {
            if (requester.requestQueue == null)
                requester.requestQueue = Volley.newRequestQueue(requester.context);
            // Success reaches the dispatcher with the login tag as service name and POSTCALL as
            // tag; a failure arrives there as an ERROR-status answer to the same callback.
            JsonObjectRequest request = new JsonBodyRequest(requester, url, jsonbody,
                    new JsonSuccessListener(requester, altLoginTag, postMethod),
                    new ServiceFailureListener(requester, altLoginTag, postMethod));
            // retry policy using the requester's timeout
            request.setRetryPolicy(new DefaultRetryPolicy(requester.timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requester.requestQueue.add(request);
        }
        catch (Exception e)
        {
        }
    }

    public final void getSchedules(ScheduleCallback callback, String from, String to, String mibevoUserName)
    {
        this.scheduleCallback=callback;
        // Each argument is percent-encoded, so a space in from becomes %20.
        String url = baseUrl + "users/0/schedules?from=" + Uri.encode(from) + "&to=" + Uri.encode(to) + "&mibevoUserName=" + Uri.encode(mibevoUserName);
        // Goes out as a GET; the method string only travels as the listener tag.
        requester.sendRequest(getMethod, url, scheduleTag);
    }

    public final void getTime(TimeCallback callback)
    {
      this.timeCallback=callback;
      String url = baseUrl + "time";
        requester.sendRequest(getMethod, url, getTimeTag);
    }
}
