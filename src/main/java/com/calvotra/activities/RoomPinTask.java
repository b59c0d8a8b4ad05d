/*
 * Sets or removes the current room's PIN by posting a SOAP CreateRoomPIN or removeRoomPIN request
 * to the account's portal user service. It then reports the outcome in a dialog and updates
 * RoomSettingDialog's PIN button. The Boolean argument picks the action and is kept in pinEnabled,
 * while the PIN text comes from the constructor and is only used when creating. Both paths send
 * Basic credentials from the account session with a connect timeout derived from loginTimeout.
 * Each sends the request again when the first answer is 500, and only status 200 counts as
 * success. onPostExecute hands this task to new PinButtonListener and PinDialogDismissListener
 * instances.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.dialogs.RoomSettingDialog;
import com.calvotra.session.AccountSession;
import com.mibevo.vidyosample.MibevoSampleApplication;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class RoomPinTask extends AsyncTask
{
  /**
   * True means a PIN is created and false means it is removed. PinButtonListener reads this to
   * choose the next action, and onPostExecute only creates that listener after the value is set.
   */
  Boolean pinEnabled;
  /**
   * PIN text to send; the constructor overwrites the empty default, and a null value ends up in
   * the XML as the text null.
   */
  String  pinValue = "";

  public RoomPinTask(String paramString)
  {
    this.pinValue = paramString;
  }

  /**
   * Precondition: at least one argument, because the first element is read before the try and an
   * empty array throws out of doInBackground. A null first element fails inside the try and yields
   * false.
   */
  private Boolean updateRoomPin(Boolean... paramArrayOfBoolean)
  {
    this.pinEnabled = paramArrayOfBoolean[0];
    try
    {
      if (this.pinEnabled.booleanValue())
      {
        String      strRoomID = RoomDetails.currentRoom.getEntityId();
        // The PIN is user input; escape it before it goes into the SOAP body
        String      strRoomPIN = this.pinValue == null ? null : TextUtils.htmlEncode(this.pinValue);
        AccountSession calvotraSession = MibevoSampleApplication.calvotraClient;
        String      strCurrentURL = "%1$s/services/v1_1/MibevoPortalUserService/";
        String      strAccountID = calvotraSession.portalHost;
        String      strMibevoPortalServiceURI = String.format(strCurrentURL, strAccountID);
        String      strCalvotraURL = "https://" +  strMibevoPortalServiceURI;

          // htmlEncode turns characters such as < and & into entities, so the PIN 1<2 is sent as
          // 1&lt;2 inside the PIN element.
          String      strCreatePinXMLBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\"><soapenv:Body><v1:CreateRoomPINRequest><v1:roomID>" + strRoomID + "</v1:roomID><v1:PIN>" + strRoomPIN + "</v1:PIN></v1:CreateRoomPINRequest></soapenv:Body></soapenv:Envelope>";
        String      strCalvotraCalledFunctionName = "CreateRoomPIN";
        HttpPost    postRequest = new HttpPost(strCalvotraURL);
          StringEntity postRequetBody = new StringEntity(strCreatePinXMLBody, "UTF-8");
          postRequetBody.setContentType("text/xml");
          postRequest.setHeader("Content-Type", "text/xml;charset=UTF-8");
          // The header value is the method name in double quotes, here "CreateRoomPIN".
          postRequest.setHeader("SOAPAction", "\"" + strCalvotraCalledFunctionName + "\"");
          String strAccountUserName = calvotraSession.accountName;
          String strAccountUserToken = calvotraSession.accountToken;
          // The Basic credentials are the account name and token joined by a colon, encoded with
          // the platform default charset and Base64 flag 2 (NO_WRAP) so the header stays on one
          // line.
          String strEncodeString = strAccountUserName + ":" + strAccountUserToken;
          String strPlainString = strEncodeString;
          byte[] arrayOfByte = strPlainString.getBytes();
          String strEncryptedString = Base64.encodeToString(arrayOfByte, 2);
          String strAuthKey = "Basic " +  strEncryptedString;
          postRequest.setHeader("Authorization",  strAuthKey);
          postRequest.setEntity(postRequetBody);

        BasicHttpParams httpParameters = new BasicHttpParams();
          BasicHttpParams base = httpParameters;
        // The connect timeout is loginTimeout minus 2000 ms, so 20000 gives 18000; it is narrowed
        // to int for the params call.
        long timeoutConnection = MibevoSampleApplication.loginTimeout - 2000;
          
          HttpConnectionParams.setConnectionTimeout(base, (int)timeoutConnection);
          DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        // Blocks until the server answers; connection failures throw and the method returns false
        // through the catch.
        HttpResponse httpResponse = httpClient.execute(postRequest);

          // Retry over HTTPS when the endpoint answers 500
          if (httpResponse.getStatusLine().getStatusCode() == 500) {
              // Second attempt: a fresh entity and headers carry the same body, and the URL is
              // rebuilt from the same template and host.
              String strCalvotraBaseURL = "https://";
              strCurrentURL = "%1$s/services/v1_1/MibevoPortalUserService/";
              strAccountID = calvotraSession.portalHost;
              Object[] formatArgs = new Object[1];
              formatArgs[0] = strAccountID;
              strMibevoPortalServiceURI = String.format(strCurrentURL, formatArgs);
              strCalvotraURL = strCalvotraBaseURL + strMibevoPortalServiceURI;
              String strSendMessage = "Sending request to " + strCalvotraURL;
              HttpPost postHTTPS = new HttpPost(strCalvotraURL);
              postRequetBody = new StringEntity(strCreatePinXMLBody, "UTF-8");
              postRequetBody.setContentType("text/xml");
              postHTTPS.setHeader("Content-Type", "text/xml;charset=UTF-8");
              postHTTPS.setHeader("SOAPAction", "\"" + strCalvotraCalledFunctionName + "\"");
              strAccountUserName = calvotraSession.accountName;
              strAccountUserToken = calvotraSession.accountToken;
              strEncodeString = strAccountUserName + ":" + strAccountUserToken;
              strPlainString = strEncodeString;
              arrayOfByte = strPlainString.getBytes();
              strEncryptedString = Base64.encodeToString(arrayOfByte, 2);
              strAuthKey = "Basic " + strEncryptedString;
              postHTTPS.setHeader("Authorization", strAuthKey);
              postHTTPS.setEntity(postRequetBody);
              httpParameters = new BasicHttpParams();
              HttpParams timeoutParameters = httpParameters;
              timeoutConnection = MibevoSampleApplication.loginTimeout - 2000;
              HttpConnectionParams.setConnectionTimeout(timeoutParameters, (int) timeoutConnection);
              // The first client is shut down before the variable is pointed at the new one, so
              // its connections are not left open.
              httpClient.getConnectionManager().shutdown();
              httpClient = new DefaultHttpClient(httpParameters);
              HttpResponse httpsResponse = httpClient.execute(postHTTPS);
              // The answer to the second attempt is final, even another 500.
              httpResponse = httpsResponse;
          }
        StatusLine httpStatus1 = httpResponse.getStatusLine();
          String strHTTPStatusCode = "CreatPIN status code = " + httpStatus1.getStatusCode();
          String strStatusLine = httpResponse.getStatusLine().toString();
          String strEntityMessage = "Staus=" + httpResponse.getEntity().toString();
          // The status line was already read, so shutting down here loses nothing the result
          // needs.
          httpClient.getConnectionManager().shutdown();

          // Only 200 means the PIN was set; 400 or a repeated 500 returns false and the error
          // dialog is shown.
          if (httpStatus1.getStatusCode() == 200)  {
              return true;
          }

        return false;
      }
        // Reached only when pinEnabled is false. The removal request carries just the room id, so
        // pinValue is ignored here.
        String strRoomID = RoomDetails.currentRoom.getEntityId();
        AccountSession calvotraSession = MibevoSampleApplication.calvotraClient;
        String      strCurrentURL = "%1$s/services/v1_1/MibevoPortalUserService/";
        String      strAccountID = calvotraSession.portalHost;
        String      strMibevoPortalServiceURI = String.format(strCurrentURL, strAccountID);
        String      strCalvotraURL = "https://" +  strMibevoPortalServiceURI;

        String      strRemovePinXMLBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\"><soapenv:Body><v1:RemoveRoomPINRequest><v1:roomID>" + strRoomID + "</v1:roomID></v1:RemoveRoomPINRequest></soapenv:Body></soapenv:Envelope>";
        // This name goes into the SOAPAction header in quotes; it starts with a lower-case r,
        // unlike CreateRoomPIN.
        String      strCalvotraCalledFunctionName = "removeRoomPIN";
        HttpPost    postRequest = new HttpPost(strCalvotraURL);
        StringEntity postRequetBody = new StringEntity(strRemovePinXMLBody, "UTF-8");
        postRequetBody.setContentType("text/xml");
        postRequest.setHeader("Content-Type", "text/xml;charset=UTF-8");
        postRequest.setHeader("SOAPAction", "\"" + strCalvotraCalledFunctionName + "\"");
        String strAccountUserName = calvotraSession.accountName;
        String strAccountUserToken = calvotraSession.accountToken;
        String strEncodeString = strAccountUserName + ":" + strAccountUserToken;
        String strPlainString = strEncodeString;
        byte[] arrayOfByte = strPlainString.getBytes();
        String strEncryptedString = Base64.encodeToString(arrayOfByte, 2);
        String strAuthKey = "Basic " +  strEncryptedString;
        postRequest.setHeader("Authorization",  strAuthKey);
        postRequest.setEntity(postRequetBody);

        BasicHttpParams httpParameters = new BasicHttpParams();
        BasicHttpParams base = httpParameters;
        long timeoutConnection = MibevoSampleApplication.loginTimeout - 2000;

        HttpConnectionParams.setConnectionTimeout(base, (int)timeoutConnection);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        // Uses the same timeout, second attempt on 500 and 200-only success rule as the create
        // path, with the remove body.
        HttpResponse httpResponse = httpClient.execute(postRequest);

        // Retry over HTTPS when the endpoint answers 500
        if (httpResponse.getStatusLine().getStatusCode() == 500) {
            String strCalvotraBaseURL = "https://";
            strCurrentURL = "%1$s/services/v1_1/MibevoPortalUserService/";
            strAccountID = calvotraSession.portalHost;
            Object[] formatArgs = new Object[1];
            formatArgs[0] = strAccountID;
            strMibevoPortalServiceURI = String.format(strCurrentURL, formatArgs);
            strCalvotraURL = strCalvotraBaseURL + strMibevoPortalServiceURI;
            String strSendMessage = "Sending request to " + strCalvotraURL;
            HttpPost postHTTPS = new HttpPost(strCalvotraURL);
            postRequetBody = new StringEntity(strRemovePinXMLBody, "UTF-8");
            postRequetBody.setContentType("text/xml");
            postHTTPS.setHeader("Content-Type", "text/xml;charset=UTF-8");
            postHTTPS.setHeader("SOAPAction", "\"" + strCalvotraCalledFunctionName + "\"");
            strAccountUserName = calvotraSession.accountName;
            strAccountUserToken = calvotraSession.accountToken;
            strEncodeString = strAccountUserName + ":" + strAccountUserToken;
            strPlainString = strEncodeString;
            arrayOfByte = strPlainString.getBytes();
            strEncryptedString = Base64.encodeToString(arrayOfByte, 2);
            strAuthKey = "Basic " + strEncryptedString;
            postHTTPS.setHeader("Authorization", strAuthKey);
            postHTTPS.setEntity(postRequetBody);
            httpParameters = new BasicHttpParams();
            HttpParams timeoutParameters = httpParameters;
            timeoutConnection = MibevoSampleApplication.loginTimeout - 2000;
            HttpConnectionParams.setConnectionTimeout(timeoutParameters, (int) timeoutConnection);
            httpClient.getConnectionManager().shutdown();
            httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpsResponse = httpClient.execute(postHTTPS);
            httpResponse = httpsResponse;
        }
        StatusLine httpStatus1 = httpResponse.getStatusLine();
        String strHTTPStatusCode = "Remove PIN status code = " + httpStatus1.getStatusCode();
        String strStatusLine = httpResponse.getStatusLine().toString();
        String strEntityMessage = "Staus=" + httpResponse.getEntity().toString();
        httpClient.getConnectionManager().shutdown();

        // 200 means the PIN was removed; any other code returns false.
        if (httpStatus1.getStatusCode() == 200)  {
            return true;
        }

        return false;
    }
    catch (Exception localException)
    {
      // Any exception while building or sending a request is printed, and the method returns
      // false.
      localException.printStackTrace();
    }
    return false;
  }

  /**
   * Runs on a worker thread. It needs a Boolean[] argument, as PinButtonListener supplies, or the
   * cast throws.
   */
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return updateRoomPin((Boolean[])paramArrayOfObject);
  }

  /**
   * Runs on the UI thread. The same confirmation strings are shown after creating and after
   * removing a PIN. The dialog is stored in RoomDetails.confirmDialog so PinDialogDismissListener
   * can close it, and touches outside it do not cancel it.
   */
  protected final void onPostExecute(Object paramObject)
  {
    if (((Boolean)paramObject).booleanValue())
    {
      AnnounceDialog confirmDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity, MibevoSampleApplication.currentActivity.getString(R.string.dialog_password_set_fa), MibevoSampleApplication.currentActivity.getString(R.string.dialog_password_set_des_fa), new PinDialogDismissListener(this));
      RoomDetails.confirmDialog = confirmDialog;
      RoomDetails.confirmDialog.setCanceledOnTouchOutside(false);
      RoomDetails.confirmDialog.show();
      // The icon shows the new state, and the listener is rebound to this task so the next click
      // acts on the pinEnabled value just set.
      RoomSettingDialog.pinButton.setCompoundDrawablesWithIntrinsicBounds(this.pinEnabled.booleanValue() ? R.drawable.pinned : R.drawable.unpinned, 0, 0, 0);
      RoomSettingDialog.pinButton.setOnClickListener(new PinButtonListener(this));
    }
    else
    {
      // On failure the button keeps its old icon and listener, and only an error dialog is shown.
      AnnounceDialog localAnnounceDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity, MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_title_fa), MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_desc_fa), null);
      localAnnounceDialog.show();
    }
    cancel(true);
  }
}
