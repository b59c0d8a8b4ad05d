package webservice;

import com.b.a.t;

import org.json.JSONObject;

import api.ApiError;
import api.DateResponse;
import api.ParticipantsResponse;
import api.ScheduleManager;
import api.TimeResponse;

final class ResponseDispatcher implements ServiceCallback
{
    final ApiClient owner;

    ResponseDispatcher(ApiClient owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onError(String tag)
    {
        String message = owner.invokeTag;
        String str = "Volley requester " + tag;

        String msg = owner.invokeTag;
    }

    @Override
    public final void onResult(String serviceName, String tag, JSONObject response)
    {
        String str1 = owner.invokeTag;

        String str2 = "Volley requester " + tag;
        String str3 = owner.invokeTag;
        str2 = "Volley JSON post" + response;

        com.b.a.k gson = new com.b.a.k();
        if (serviceName.equals("altLogin"))
        {
            t builder = new t();
            builder.a = true;
            ApiError mainObject = builder.a().a(String.valueOf(response), ApiError.class);
            owner.loginCallback.onLogin(mainObject);
        }
        else 
        {
            if (serviceName.equals("getTime"))
            {
                t builder = new t();
                builder.a = true;
                TimeResponse mainObject = builder.a().a(String.valueOf(response), TimeResponse.class);
                owner.timeCallback.onTime(mainObject);
            }
            else
            {
                if (serviceName.equals("getSchadule"))
                {
                    t builder = new t();
                    builder.a = true;
                    ScheduleManager mainObject = builder.a().a(String.valueOf(response), ScheduleManager.class);
                    owner.scheduleCallback.onSchedules(mainObject);
                }
                else if (serviceName.equals("userOfSchaduleStatus"))
                {
                    t builder = new t();
                    builder.a = true;
                    ParticipantsResponse mainObject = builder.a().a(String.valueOf(response), ParticipantsResponse.class);
                    owner.userStatusCallback.onUserStatus(mainObject);
                }
                else {
                    if (serviceName.equals("getDate"))
                    {
                        t builder = new t();
                        builder.a = true;
                        DateResponse mainObject = builder.a().a(String.valueOf(response), DateResponse.class);
                        owner.dateCallback.onDate(mainObject);
                    }
                }
            }
        }
        
    }
}
