/*
 * Places a direct call from the user-details screen. On a worker thread it starts a looping
 * ringtone, posts a SOAP DirectCallRequest with Basic credentials to the portal user service, and
 * then polls shared call flags until the callee answers or stops ringing. On the UI thread it
 * resets the caller's icon and call button. It then either opens ConferenceActivity, or cancels
 * entry, leaves the conference and shows an error or declined dialog. The wait has no timeout of
 * its own; it ends only when MibevoSampleApplication's callStarted or outgoingCallRinging flags
 * change or the thread is interrupted.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class DirectCallTask extends AsyncTask {
	
	/**
	 * Set when the request succeeds and read on each poll; the two times are used only to log how
	 * long the wait has lasted.
	 */
	long				startTime;
	long				checkTime;
	/**
	 * The first task parameter, kept so onPostExecute can put its display name into the
	 * declined-call message.
	 */
	com.calvotra.session.ParticipantDetails		callInfo;

    /**
     * The screen whose user icon and call button are reset after the attempt, and which starts
     * ConferenceActivity when the call is answered.
     */
    final UserDetails userDetails;

    public DirectCallTask(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

	// Escapes a value placed into the SOAP request body
	private static String escapeXml(String value) {
		// htmlEncode turns characters such as <, > and & into entities, so an id or extension
		// cannot break the XML envelope. A null value is returned unchanged as null.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

    /**
     * Returns true once callStarted becomes true. It returns false when the response is not 200,
     * when ringing stops before an answer, or when any exception is thrown in the request or wait.
     */
    private Boolean placeDirectCall(com.calvotra.session.ParticipantDetails... params) {
		try {
			// If the ringtone fails to load or play, the error is printed and the player is
			// stopped, but the call still goes ahead.
			AssetFileDescriptor ringToneDescriptor = MibevoSampleApplication.currentActivity.getAssets().openFd("ringing_phone.mp3");
		
			// Kept in a static field so UserDetails.stopRingtone can stop it from either thread
			// path.
			UserDetails.ringtonePlayer = new MediaPlayer();
			UserDetails.ringtonePlayer.setDataSource(ringToneDescriptor.getFileDescriptor(), ringToneDescriptor.getStartOffset(), ringToneDescriptor.getLength());
			UserDetails.ringtonePlayer.prepare();
			UserDetails.ringtonePlayer.start();
			// Looping is turned on so the tone keeps repeating until stopRingtone is called.
			UserDetails.ringtonePlayer.setLooping(true);
			
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
			UserDetails.stopRingtone();
		}
		
		// Only params[0] is used; any further participants are ignored.
		callInfo = params[0];
		
		try
		{
			boolean callSuccess;

            // Member entities are called by entity ID through the entityID element. Every other
            // type is called by extension through the invite element. A null type throws inside
            // the try and ends as false.
            if(callInfo.getEntityType().equals("Member")) {

                String entityId = callInfo.getEntityId();
                // portalHost carries no scheme, so a host like portal.example.com gives
                // portal.example.com/services/v1_1/MibevoPortalUserService/, and the scheme is
                // added in front.
                String servicePath = String.format("%1$s/services/v1_1/MibevoPortalUserService/", com.calvotra.session.AccountSession.portalHost);
                String secureUrl = "https://" + servicePath;
                String soapRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\"><soapenv:Header/><soapenv:Body><v1:DirectCallRequest><v1:entityID>"
                        + escapeXml(entityId) + "</v1:entityID></v1:DirectCallRequest></soapenv:Body></soapenv:Envelope>";

                HttpPost post = new HttpPost(secureUrl);
                StringEntity entity = new StringEntity(soapRequest, "UTF-8");
                entity.setContentType("text/xml");
                post.setHeader("Content-Type", "text/xml;charset=UTF-8");
                // SOAP 1.1 expects the SOAPAction header value in double quotes.
                post.setHeader("SOAPAction", "\"directCall\"");
                // The Basic credential is the base64 of accountName:accountToken. NO_WRAP keeps
                // the output on one line, because a line break would corrupt the header.
                post.setHeader("Authorization", "Basic " + Base64.encodeToString((com.calvotra.session.AccountSession.accountName + ":" + com.calvotra.session.AccountSession.accountToken).getBytes(), Base64.NO_WRAP));
                post.setEntity(entity);
                BasicHttpParams httpParams = new BasicHttpParams();
                // The cast applies before the subtraction, so the connection timeout is 2 seconds
                // shorter than loginTimeout; for example, 10000 becomes 8000 ms.
                HttpConnectionParams.setConnectionTimeout(httpParams, (int) MibevoSampleApplication.loginTimeout - 2000);
                HttpClient client = new DefaultHttpClient(httpParams);
                // Blocks this worker thread until the portal responds or the connection fails.
                HttpResponse response = client.execute(post);

                // Retry over HTTPS when the secure request fails with a server error
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    // The first client is shut down before a second client resends the same body
                    // and headers. Reassigning response and client makes the later status check
                    // and shutdown apply to the second attempt.
                    client.getConnectionManager().shutdown();
                    String plainUrl = "https://" + servicePath;
                    String requestMsg = "Sending request to " + plainUrl;
                    HttpPost plainPost = new HttpPost(plainUrl);
                    StringEntity plainEntity = new StringEntity(soapRequest, "UTF-8");
                    plainEntity.setContentType("text/xml");
                    plainPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
                    plainPost.setHeader("SOAPAction", "\"directCall\"");
                    plainPost.setHeader("Authorization", "Basic " + Base64.encodeToString((com.calvotra.session.AccountSession.accountName + ":" + com.calvotra.session.AccountSession.accountToken).getBytes(), Base64.NO_WRAP));
                    plainPost.setEntity(plainEntity);
                    BasicHttpParams plainParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(plainParams, (int) MibevoSampleApplication.loginTimeout - 2000);
                    HttpClient plainClient = new DefaultHttpClient(plainParams);
                    response = plainClient.execute(plainPost);
                    client = plainClient;
                }

                StatusLine statusLine = response.getStatusLine();
                String statusMsg = "Call status code = " + statusLine.getStatusCode();
                response.getStatusLine().toString();
                String entityMsg = "Staus=" + response.getEntity().toString();
                client.getConnectionManager().shutdown();
                // Only status 200 counts as a placed call; any other code, including a second 500,
                // gives false.
                callSuccess = statusLine.getStatusCode() == HttpStatus.SC_OK;
            }
            else {

                // Same request as the Member branch, except that the extension is sent inside the
                // invite element.
                String extension = callInfo.getExtension();
                String servicePath = String.format("%1$s/services/v1_1/MibevoPortalUserService/", com.calvotra.session.AccountSession.portalHost);
                String secureUrl = "https://" + servicePath;
                String soapRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\"><soapenv:Header/><soapenv:Body><v1:DirectCallRequest><v1:invite>"
                        + escapeXml(extension) + "</v1:invite></v1:DirectCallRequest></soapenv:Body></soapenv:Envelope>";

                HttpPost post = new HttpPost(secureUrl);
                StringEntity entity = new StringEntity(soapRequest, "UTF-8");
                entity.setContentType("text/xml");
                post.setHeader("Content-Type", "text/xml;charset=UTF-8");
                post.setHeader("SOAPAction", "\"directCall\"");
                post.setHeader("Authorization", "Basic " + Base64.encodeToString((com.calvotra.session.AccountSession.accountName + ":" + com.calvotra.session.AccountSession.accountToken).getBytes(), Base64.NO_WRAP));
                post.setEntity(entity);
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, (int) MibevoSampleApplication.loginTimeout - 2000);
                HttpClient client = new DefaultHttpClient(httpParams);
                HttpResponse response = client.execute(post);

                // Retry over HTTPS when the secure request fails with a server error
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    client.getConnectionManager().shutdown();
                    String plainUrl = "https://" + servicePath;
                    String requestMsg = "Sending request to " + plainUrl;
                    HttpPost plainPost = new HttpPost(plainUrl);
                    StringEntity plainEntity = new StringEntity(soapRequest, "UTF-8");
                    plainEntity.setContentType("text/xml");
                    plainPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
                    plainPost.setHeader("SOAPAction", "\"directCall\"");
                    plainPost.setHeader("Authorization", "Basic " + Base64.encodeToString((com.calvotra.session.AccountSession.accountName + ":" + com.calvotra.session.AccountSession.accountToken).getBytes(), Base64.NO_WRAP));
                    plainPost.setEntity(plainEntity);
                    BasicHttpParams plainParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(plainParams, (int) MibevoSampleApplication.loginTimeout - 2000);
                    HttpClient plainClient = new DefaultHttpClient(plainParams);
                    response = plainClient.execute(plainPost);
                    client = plainClient;
                }

                StatusLine statusLine = response.getStatusLine();
                String statusMsg = "Call status code = " + statusLine.getStatusCode();
                response.getStatusLine().toString();
                String entityMsg = "Staus=" + response.getEntity().toString();
                client.getConnectionManager().shutdown();
                callSuccess = statusLine.getStatusCode() == HttpStatus.SC_OK;
            }

			Log.w("Conference", "callSuccess:" + callSuccess);
			
			if(callSuccess) {
				try {
                    // The timer starts just before the video dock and status bar are hidden for
                    // the wait.
                    startTime = System.currentTimeMillis();
					LoginActivity.application.EnableVideoDock(false);
					LoginActivity.application.EnableStatusBar(false);
					
					// Checks the flags once a second until the engine reports the call has
					// started.
					while(!MibevoSampleApplication.callStarted) {
						Log.w("Call Task" , "des waiting:" + MibevoSampleApplication.outgoingCallRinging);

                        checkTime = System.currentTimeMillis();

						// Ringing stopping before callStarted is set means the call ended
						// unanswered, so the ringtone is stopped and false is returned.
						if(!MibevoSampleApplication.outgoingCallRinging)
						{
                            Log.w("Call Task" , "waiting:" + (checkTime - startTime) );
							UserDetails.stopRingtone();
							return false;
						}
						
						Thread.sleep(1000);
					}
				} catch (InterruptedException x) {}
				
				return true;
			} else {
				Log.w("Calling", "Leaking point 2!");
				// A non-200 response also silences the ringtone before reporting failure.
				UserDetails.stopRingtone();
				return false;
			}	
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected final Object doInBackground(Object ... params) {
		return placeDirectCall((com.calvotra.session.ParticipantDetails[]) params);
	}
	
	@Override
	protected final void onPostExecute(Object result) {

		// placeDirectCall returns only Booleans, so this cast holds.
		Boolean bool = (Boolean) result;

        // The icon and call button are restored on both success and failure.
        userDetails.userIcon.setImageResource(R.drawable.user_available);
        userDetails.callButton.setEnabled(true);
		
		if (bool.booleanValue()) {

            UserDetails.stopRingtone();

			Log.w("Calling", "The reciepient answered the call!");

			// Pending tasks are cancelled before the conference screen is started.
			UserDetails.cancelPendingTasks();

			Intent intent = new Intent(userDetails, ConferenceActivity.class);
			userDetails.startActivity(intent);

		} else {

			// On failure, entry is cancelled, the waiting dialog is closed and the conference is
			// left, in that order, before a dialog is chosen.
			LoginActivity.application.CancelEnteringConference();
			UserDetails.waitingDialog.dismiss();
			LoginActivity.application.LeaveConference();
			
			// The wait loop returns false only after outgoingCallRinging turns false. So if the
			// flag is still set, the request itself failed or threw, and the server-access error
			// is shown.
			if(MibevoSampleApplication.outgoingCallRinging) {
				new AnnounceDialog(MibevoSampleApplication.currentActivity, 
								MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_title_fa), 
								MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_desc_fa), 
								null).show();
			}

			else if(!MibevoSampleApplication.joinCancelled) {
				// String.replace substitutes every contact_name placeholder in the template with
				// the callee's display name.
				String content = MibevoSampleApplication.currentActivity.getString(R.string.dialog_declined_call_message_desc_fa).replace("contact_name", callInfo.getDisplayName());
				new AnnounceDialog(MibevoSampleApplication.currentActivity, 
								MibevoSampleApplication.currentActivity.getString(R.string.dialog_declined_call_message_title_fa), 
								content,
								null).show();
			}
		}
		cancel(true);
	}
}
