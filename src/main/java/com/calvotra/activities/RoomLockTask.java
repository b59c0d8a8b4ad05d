/*
 * Locks or unlocks the current room by posting a SOAP LockRoom or UnlockRoom request to the
 * account's portal user service, then updates RoomSettingDialog's lock button. The Boolean passed
 * to execute selects the action and is kept in lockRequested. onPostExecute uses that value to
 * pick the icon, and LockToggleListener reads it to request the opposite next time. Both branches
 * build the same request: room id and moderator PIN from RoomDetails.currentRoom, HTTP Basic
 * credentials from the account session, and a connect timeout derived from loginTimeout. Each
 * branch sends a second request when the first answer is 500. Only status 200 counts as success,
 * and any exception gives false.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.util.Base64;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.dialogs.RoomSettingDialog;
import com.calvotra.session.AccountSession;
import com.mibevo.vidyosample.MibevoSampleApplication;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class RoomLockTask extends AsyncTask
{
  /**
   * True for lock and false for unlock. It stays null until doInBackground runs, which is why the
   * listener that reads it is only created in onPostExecute.
   */
  Boolean lockRequested;

  /**
   * Precondition: at least one argument, because the first element is read before the try and an
   * empty array throws out of doInBackground. A null first element is unboxed inside the try and
   * ends as false.
   */
  private Boolean setRoomLocked(Boolean... paramArrayOfBoolean)
  {
    this.lockRequested = paramArrayOfBoolean[0];
    try
    {
      String      strCurrentURL;
      String      strCurrentMethod;
      StringEntity SEnt;
      HttpResponse  response;
      StatusLine    statusline;

        BasicHttpParams httpParameters;
        HttpParams timeoutParameters;
      if (this.lockRequested.booleanValue()) {
          String strRoomID = RoomDetails.currentRoom.getEntityId();
          String strModeratorPIN = RoomDetails.currentRoom.getModeratorPin();
          AccountSession calvotraSession = MibevoSampleApplication.calvotraClient;
          String strCalvotraMainURL = "%1$s/services/v1_1/MibevoPortalUserService/";
          String strAccountID = calvotraSession.portalHost;
          String strCurrentURI = String.format(strCalvotraMainURL, strAccountID);
          strCurrentURL = "https://" + strCurrentURI;

          // The request body is a LockRoomRequest holding the room id and moderator PIN; the
          // unlock branch sends the same two fields in an UnlockRoomRequest.
          String strLockRoomXMLBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\"><soapenv:Body><v1:LockRoomRequest><v1:roomID>" + strRoomID + "</v1:roomID><v1:moderatorPIN>" + strModeratorPIN + "</v1:moderatorPIN></v1:LockRoomRequest></soapenv:Body></soapenv:Envelope>";
          strCurrentMethod = "LockRoom";
          HttpPost httpPost = new HttpPost(strCurrentURL);
          SEnt = new StringEntity(strLockRoomXMLBody, "UTF-8");
          SEnt.setContentType("text/xml");
          httpPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
          // The header value is the method name wrapped in double quotes, here "LockRoom".
          httpPost.setHeader("SOAPAction", "\"" + strCurrentMethod + "\"");
          String strAccountUserName = calvotraSession.accountName;
          String strAccountUserToken = calvotraSession.accountToken;
          // The Basic credentials are the account name and token joined by a colon. getBytes uses
          // the platform default charset, and flag 2 is Base64.NO_WRAP, which keeps the header on
          // one line.
          String strEncodeString = strAccountUserName + ":" + strAccountUserToken;
          String strPlainString = strEncodeString;
          byte[] arrayOfByte = strPlainString.getBytes();
          String strEncryptedString = Base64.encodeToString(arrayOfByte, 2);
          String strAuthKey = "Basic " +  strEncryptedString;
          httpPost.setHeader("Authorization",  strAuthKey);
          httpPost.setEntity(SEnt);


          httpParameters = new BasicHttpParams();
          timeoutParameters = httpParameters;
          // The connect timeout is loginTimeout minus 2000 ms, so 15000 gives 13000; only the
          // connection timeout is set on these params.
          long timeoutConnection = MibevoSampleApplication.loginTimeout - 2000;
          HttpConnectionParams.setConnectionTimeout(timeoutParameters, (int)timeoutConnection);
          HttpClient client = new DefaultHttpClient(httpParameters);
          // Blocks the worker thread until the server answers; network errors throw and the method
          // returns false through the catch.
          HttpResponse httpResponse = client.execute(httpPost);
          response = httpResponse;

          boolean status500 = response.getStatusLine().getStatusCode() == 500;
          // Retry over HTTPS when the endpoint answers 500
          if (status500) {
              // The first client is shut down, and a new client with fresh params sends the same
              // body again. The URL is rebuilt from the same template and host as the first
              // request.
              client.getConnectionManager().shutdown();
              String strCalvotraBaseURL = "https://";
              strCalvotraMainURL = "%1$s/services/v1_1/MibevoPortalUserService/";
              strAccountID = calvotraSession.portalHost;
              Object[] formatArgs = new Object[1];
              formatArgs[0] = strAccountID;
              strCurrentURI = String.format(strCalvotraMainURL, formatArgs);
              strCurrentURL = strCalvotraBaseURL + strCurrentURI;
              strAccountUserName = "Sending request to " + strCurrentURL;
              HttpPost httpsPost = new HttpPost(strCurrentURL);
              SEnt = new StringEntity(strLockRoomXMLBody, "UTF-8");
              SEnt.setContentType("text/xml");
              httpsPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
              httpsPost.setHeader("SOAPAction", "\"" + strCurrentMethod + "\"");
              strAccountUserName = calvotraSession.accountName;
              strAccountUserToken = calvotraSession.accountToken;
              strEncodeString = strAccountUserName + ":" + strAccountUserToken;
              strPlainString = strEncodeString;
              arrayOfByte = strPlainString.getBytes();
              strEncryptedString = Base64.encodeToString(arrayOfByte, 2);
              strAuthKey = "Basic " + strEncryptedString;
              httpsPost.setHeader("Authorization", strAuthKey);
              httpsPost.setEntity(SEnt);
              httpParameters = new BasicHttpParams();
              timeoutParameters = httpParameters;
              timeoutConnection = MibevoSampleApplication.loginTimeout - 2000;
              HttpConnectionParams.setConnectionTimeout(timeoutParameters, (int)timeoutConnection);
              HttpClient httpsClient = new DefaultHttpClient(httpParameters);
              HttpResponse httpsResponse = httpsClient.execute(httpsPost);
              response = httpsResponse;
              // client now refers to the second client so that the shutdown below closes it. The
              // answer to this attempt is final, even another 500.
              client = httpsClient;
          }
      statusline = response.getStatusLine();
      String strStatusMessage = "Lock Room status code = " + statusline.getStatusCode();
      String strStatusLine = response.getStatusLine().toString();
      String strEntityMessage = "Staus=" + response.getEntity().toString();
      // Connections are released only after the status line has been read, and nothing below goes
      // back to the network.
      client.getConnectionManager().shutdown();

        // Only 200 is success: 401, 404 or a 500 on both attempts all return false, and the UI
        // then shows the error dialog.
        boolean statusCode = statusline.getStatusCode() == 200;
      if (!statusCode) {
          return false;
      }
      return true;
      }else{
          String strRoomID = RoomDetails.currentRoom.getEntityId();
          String strModeratorPIN = RoomDetails.currentRoom.getModeratorPin();
          AccountSession calvotraSession = MibevoSampleApplication.calvotraClient;
          String strCalvotraMainURL = "%1$s/services/v1_1/MibevoPortalUserService/";
          String strAccountID = calvotraSession.portalHost;
          String strCurrentURI = String.format(strCalvotraMainURL, strAccountID);
          strCurrentURL = "https://" + strCurrentURI;

          String strLockRoomXMLBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\"><soapenv:Body><v1:UnlockRoomRequest><v1:roomID>" + strRoomID + "</v1:roomID><v1:moderatorPIN>" + strModeratorPIN + "</v1:moderatorPIN></v1:UnlockRoomRequest></soapenv:Body></soapenv:Envelope>";
          strCurrentMethod = "UnlockRoom";
          HttpPost httpPost = new HttpPost(strCurrentURL);
          SEnt = new StringEntity(strLockRoomXMLBody, "UTF-8");
          SEnt.setContentType("text/xml");
          httpPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
          httpPost.setHeader("SOAPAction", "\"" + strCurrentMethod + "\"");
          String strAccountUserName = calvotraSession.accountName;
          String strAccountUserToken = calvotraSession.accountToken;
          String strEncodeString = strAccountUserName + ":" + strAccountUserToken;
          String strPlainString = strEncodeString;
          byte[] arrayOfByte = strPlainString.getBytes();
          String strEncryptedString = Base64.encodeToString(arrayOfByte, 2);
          String strAuthKey = "Basic " +  strEncryptedString;
          httpPost.setHeader("Authorization",  strAuthKey);
          httpPost.setEntity(SEnt);


          httpParameters = new BasicHttpParams();
          timeoutParameters = httpParameters;
          long timeoutConnection = MibevoSampleApplication.loginTimeout - 2000;
          HttpConnectionParams.setConnectionTimeout(timeoutParameters, (int)timeoutConnection);
          HttpClient client = new DefaultHttpClient(httpParameters);
          HttpResponse httpResponse = client.execute(httpPost);
          response = httpResponse;

          boolean status500 = response.getStatusLine().getStatusCode() == 500;
          // Retry over HTTPS when the endpoint answers 500
          if (status500) {
              // As in the lock path, the first client is shut down and the same request is sent
              // once more with a new client and fresh params.
              client.getConnectionManager().shutdown();
              String strCalvotraBaseURL = "https://";
              strCalvotraMainURL = "%1$s/services/v1_1/MibevoPortalUserService/";
              strAccountID = calvotraSession.portalHost;
              Object[] formatArgs = new Object[1];
              formatArgs[0] = strAccountID;
              strCurrentURI = String.format(strCalvotraMainURL, formatArgs);
              strCurrentURL = strCalvotraBaseURL + strCurrentURI;
              strAccountUserName = "Sending request to " + strCurrentURL;
              HttpPost httpsPost = new HttpPost(strCurrentURL);
              SEnt = new StringEntity(strLockRoomXMLBody, "UTF-8");
              SEnt.setContentType("text/xml");
              httpsPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
              httpsPost.setHeader("SOAPAction", "\"" + strCurrentMethod + "\"");
              strAccountUserName = calvotraSession.accountName;
              strAccountUserToken = calvotraSession.accountToken;
              strEncodeString = strAccountUserName + ":" + strAccountUserToken;
              strPlainString = strEncodeString;
              arrayOfByte = strPlainString.getBytes();
              strEncryptedString = Base64.encodeToString(arrayOfByte, 2);
              strAuthKey = "Basic " + strEncryptedString;
              httpsPost.setHeader("Authorization", strAuthKey);
              httpsPost.setEntity(SEnt);
              httpParameters = new BasicHttpParams();
              timeoutParameters = httpParameters;
              timeoutConnection = MibevoSampleApplication.loginTimeout - 2000;
              HttpConnectionParams.setConnectionTimeout(timeoutParameters, (int)timeoutConnection);
              HttpClient httpsClient = new DefaultHttpClient(httpParameters);
              HttpResponse httpsResponse = httpsClient.execute(httpsPost);
              response = httpsResponse;
              client = httpsClient;
          }
          statusline = response.getStatusLine();
          String strStatusMessage = "Unlock Room status code = " + statusline.getStatusCode();
          String strStatusLine = response.getStatusLine().toString();
          String strEntityMessage = "Staus=" + response.getEntity().toString();
          client.getConnectionManager().shutdown();

          // Only 200 counts as unlocked; any other code returns false.
          boolean statusCode = statusline.getStatusCode() == 200;
          if (!statusCode) {
              return false;
          }
          return true;


      }
    }
    catch (Exception localException)
    {
      // Exceptions from building or sending either request are printed, and control falls through
      // to return false.
      localException.printStackTrace();
    }
    return Boolean.valueOf(false);

  }

  /**
   * Runs on the worker thread. The cast needs execute to receive a Boolean[], as
   * LockToggleListener passes; a plain Object[] would fail it.
   */
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return setRoomLocked((Boolean[])paramArrayOfObject);
  }

  /**
   * Runs on the UI thread. On success the lock button shows the state just set, and its click
   * listener is replaced by one bound to this task, so the next click asks for the opposite. On
   * failure the old icon and listener stay and an error dialog opens on the current activity.
   */
  protected final void onPostExecute(Object paramObject)
  {
    if (((Boolean)paramObject).booleanValue())
    {
      RoomSettingDialog.lockButton.setCompoundDrawablesWithIntrinsicBounds(this.lockRequested.booleanValue() ? R.drawable.locked : R.drawable.unlocked, 0, 0, 0);
      RoomSettingDialog.lockButton.setOnClickListener(new LockToggleListener(this));
    }
    else
    {
      AnnounceDialog localAnnounceDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity, MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_title_fa), MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_desc_fa), null);
      localAnnounceDialog.show();
    }
    cancel(true);
  }
}
