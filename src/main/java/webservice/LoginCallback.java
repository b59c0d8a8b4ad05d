package webservice;

import api.ApiError;

public abstract interface LoginCallback
{
   public abstract void onLogin(ApiError response);
}
