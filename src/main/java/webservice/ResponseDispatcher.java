/*
 * Turns each raw JSON answer into a typed response object and delivers it to the matching callback
 * field of ApiClient. The service name chooses the branch, and the tag is not consulted. Failures
 * become a synthetic answer whose status is ERROR. That answer takes the same path, so callbacks
 * see failures as ordinary responses.
 */
package webservice;

import com.google.gson.GsonBuilder;

import java.util.Collections;

import org.json.JSONObject;

import api.DateResponse;
import api.LoginResponse;
import api.ParticipantsResponse;
import api.SchedulesResponse;
import api.TimeResponse;

final class ResponseDispatcher implements ServiceCallback
{
    final ApiClient owner;

    ResponseDispatcher(ApiClient owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onError(String serviceName)
    {
        // The failed request's callback gets an answer without SUCCESS status; the participants'
        // answer has no status to carry it, so that callback is not told.
        if (!serviceName.equals("userOfSchaduleStatus"))
            onResult(serviceName, serviceName, new JSONObject(Collections.singletonMap("status", "ERROR")));
    }

    @Override
    public final void onResult(String serviceName, String tag, JSONObject response)
    {
        // Names must equal the tag constants in ApiClient exactly; a name that matches no branch
        // makes the answer get dropped.
        if (serviceName.equals("altLogin"))
        {
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            // String.valueOf turns the JSONObject back into JSON text for Gson; fields absent from
            // that text keep their defaults in the result object.
            LoginResponse mainObject = builder.create().fromJson(String.valueOf(response), LoginResponse.class);
            // Runs on Volley's delivery thread, which is the main thread with a default queue.
            owner.loginCallback.onLogin(mainObject);
        }
        else 
        {
            if (serviceName.equals("getTime"))
            {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                TimeResponse mainObject = builder.create().fromJson(String.valueOf(response), TimeResponse.class);
                owner.timeCallback.onTime(mainObject);
            }
            else
            {
                if (serviceName.equals("getSchadule"))
                {
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    SchedulesResponse mainObject = builder.create().fromJson(String.valueOf(response), SchedulesResponse.class);
                    owner.scheduleCallback.onSchedules(mainObject);
                }
                else if (serviceName.equals("userOfSchaduleStatus"))
                {
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    ParticipantsResponse mainObject = builder.create().fromJson(String.valueOf(response), ParticipantsResponse.class);
                    // Reached only on success, because onError skips this service.
                    owner.userStatusCallback.onUserStatus(mainObject);
                }
                else {
                    if (serviceName.equals("getDate"))
                    {
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        DateResponse mainObject = builder.create().fromJson(String.valueOf(response), DateResponse.class);
                        owner.dateCallback.onDate(mainObject);
                    }
                }
            }
        }
        
    }
}
