/*
 * Application object that keeps the server session id in the default shared preferences. Requests
 * call storeSessionCookie on each response and attachSessionCookie when they build headers.
 * onCreate must therefore have run first to set the instance and the preferences.
 */
package webservice;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.Map;

public class MyApp extends MibevoSampleApplication
{
    private static MyApp instance;
    private SharedPreferences prefs;
    private RequestQueue requestQueue;
    public static MyApp getInstance()
    {
        return instance;
    }
    public final void storeSessionCookie(Map headers)
    {
        // Only a Set-Cookie value starting with JSESSIONID is taken; for example,
        // "JSESSIONID=abc123; Path=/" is split on ';' and then on '=', and "abc123" is stored.
        if (headers.containsKey("Set-Cookie") && ((String)headers.get("Set-Cookie")).startsWith("JSESSIONID"))
        {
            String cookie = (String)headers.get("Set-Cookie");
            if (cookie.length() > 0)
            {
                String[] splitCookie = cookie.split(";");
                String[] splitSessionId = splitCookie[0].split("=");
                cookie = splitSessionId[1];
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putString("JSESSIONID", cookie);
                // commit writes synchronously, so the id is saved before the response reaches its
                // listener.
                prefEditor.commit();
            }
        }
    }
    public final void attachSessionCookie(Map headers)
    {
        String prefJSessionCookie = prefs.getString("JSESSIONID", "");
        if (prefJSessionCookie.length() > 0)
        {
            StringBuilder builder = new StringBuilder();
            builder.append("JSESSIONID");
            builder.append("=");
            builder.append(prefJSessionCookie);
            // Any existing Cookie header is kept after the session id, giving for example
            // "JSESSIONID=abc123; lang=en"; when no id is stored, the map is left unchanged.
            if (headers.containsKey("Cookie"))
            {
                builder.append("; ");
                builder.append((String)headers.get("Cookie"));
            }
            headers.put("Cookie", builder.toString());
        }
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        requestQueue = Volley.newRequestQueue(this);
    }
}
