/*
 * Changes the signed-in account's password with a SOAP call on a background thread, then reports
 * the HTTP status to UpdatePasswordActivity on the UI thread. doInBackground builds an
 * UpdatePassword envelope carrying the new password. It authenticates with Basic credentials made
 * from AccountSession.accountName and the old password, and returns the status code, or 0 when
 * anything throws. onPostExecute maps that code to an outcome: 200 sets the application flag, 401
 * opens the wrong-old-password dialog, and any other value opens the general problem dialog. Both
 * dialogs' listeners reach the activity through this task's activity field.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.session.AccountSession;
import com.mibevo.vidyosample.MibevoSampleApplication;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class ChangePasswordTask extends AsyncTask
{
    /**
     * The screen whose errorDialog and showInput the result handling uses; the dialog listeners
     * read it through this field.
     */
    final UpdatePasswordActivity activity;
    
    public ChangePasswordTask(UpdatePasswordActivity act)
    {
    	super();
    	activity = act;
    }

    /**
     * Expects params to be a String array with the old password at index 0 and the new one at
     * index 1; a failed cast or index is caught like any other error and yields 0.
     */
    @Override
    protected final Object doInBackground(Object... params)
    {
    	int callStatus = 0;
        try
        {
            String oldPassword = ((String[])params)[0];
            String newPassword = ((String[])params)[1];
            // The host comes from portalHost, and the request always uses https.
            String port = AccountSession.portalHost;
            String url = String.format("%1$s/services/v1_1/MibevoPortalUserService/", port);
            String bURL = new StringBuilder().append("https://").append(url).toString();
            // the password is escaped so it cannot break the XML body
            String requestEnvelope = new StringBuilder().append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\"><soapenv:Header/><soapenv:Body><v1:UpdatePasswordRequest><v1:password>").append(TextUtils.htmlEncode(String.valueOf(newPassword))).append("</v1:password></v1:UpdatePasswordRequest></soapenv:Body></soapenv:Envelope>").toString();
            
            HttpPost request = new HttpPost(bURL);
            StringEntity entity = new StringEntity(requestEnvelope, HTTP.UTF_8);
            entity.setContentType("text/xml");
            request.setHeader("Content-Type","text/xml;charset=UTF-8");
            request.setHeader("SOAPAction","\"UpdatePassword\"");
            // The old password is the credential: "name:old" is Base64-encoded without line
            // wrapping, so the header value stays on one line.
            request.setHeader("Authorization", "Basic " + Base64.encodeToString(new StringBuilder().append(AccountSession.accountName).append(":").append(oldPassword).toString().getBytes(), Base64.NO_WRAP));
            request.setEntity(entity);
            HttpClient httpclient = null;
            HttpParams httpParams = null;
            int timeout = 0;
            HttpResponse response = null;
            httpParams = new BasicHttpParams();
            // The connect timeout is kept 2000 ms below loginTimeout, so 10000 gives 8000 ms; only
            // the connection timeout is set here.
            timeout = (int) MibevoSampleApplication.loginTimeout - 2000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            httpclient = new DefaultHttpClient(httpParams);

            response = httpclient.execute(request);
            
            HttpEntity httpEntity = response.getEntity();
            StatusLine status = response.getStatusLine();
            String serverResponse = EntityUtils.toString(httpEntity,"UTF-8");
            System.out.println(serverResponse);
            callStatus = status.getStatusCode();
            Log.w("Conference", "changePassSuccess:"+ callStatus);
            return Integer.valueOf(callStatus);
        }
        catch (Exception e)
	    {
        	// Any failure, such as a network error or timeout, becomes 0, which onPostExecute
        	// treats like any code other than 200 or 401.
        	callStatus = 0;
	    }
    	return Integer.valueOf(callStatus);
    }

    @Override
    protected final void onPostExecute(Object status)
    {
    	// A 200 only sets passwordChanged; no dialog is shown and the screen stays open.
    	if (((Integer) status).intValue() == 200)
    	{
    		MibevoSampleApplication.passwordChanged = true;
    	}
    	else if (((Integer) status).intValue() == 401)
    	{
    		// A 401 means the server rejected the Basic credentials built from the old password,
    		// so the wrong-old-password message is shown.
    		activity.errorDialog = new AnnounceDialog(activity, activity.getString(R.string.change_user_pass_problem_dialog_title),
    				activity.getString(R.string.change_user_pass_wrong_oldpass_dialog_message), new WrongOldPasswordDialogListener(this));
    		activity.errorDialog.show();
    	}
    	else
    	{
    		// Covers every other code, for example 500 or the 0 returned after a caught exception.
    		activity.errorDialog = new AnnounceDialog(activity, activity.getString(R.string.change_user_pass_problem_dialog_title),
    				activity.getString(R.string.change_user_pass_problem_dialog_message), new PasswordProblemDialogListener(this));
    		activity.errorDialog.show();
    	}
    }
}
