/*
 * Asks the portal's user SOAP service to join a conference by ID and PIN, and reports success as a
 * boolean. It builds the envelope by hand, authenticates with Basic credentials from
 * AccountSession and sends one HTTP POST, repeating it once if the server answers 500. Only the
 * final status code is used; the response body is never read.
 */
package com.calvotra.soap;

import android.text.TextUtils;
import android.util.Base64;

import com.calvotra.session.AccountSession;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public final class ConferenceJoiner {

	/**
	 * Returns true only if the final response is 200; any other status, including a second 500,
	 * gives false. Errors from execute, such as a connect timeout, reach the caller as
	 * IOException.
	 */
	public static boolean join(String conferenceID, String conferencePIN) throws IOException {

		boolean joined = true;
		// portalHost gets the scheme prefixed below, so it must hold only host and optional
		// path, with no scheme of its own.
		String address = String.format("%1$s/services/v1_1/MibevoPortalUserService/", AccountSession.portalHost);
		String uri = "https://" + address;
		
		// Both values go through htmlEncode, so an ID of a&b is sent as a&amp;b; String.valueOf
		// turns a null argument into the text null rather than failing.
		String soapBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\">"
						+ "<soapenv:Header/>"
						+ "<soapenv:Body>"
						+ "<v1:JoinConferenceRequest>"
						+ "<v1:conferenceID>" + TextUtils.htmlEncode(String.valueOf(conferenceID)) + "</v1:conferenceID>"
						+ "<v1:PIN>" + TextUtils.htmlEncode(String.valueOf(conferencePIN)) + "</v1:PIN>"
						+ "</v1:JoinConferenceRequest>"
						+ "</soapenv:Body>"
						+ "</soapenv:Envelope>"
						;
		HttpPost soapPost = new HttpPost(uri);
		StringEntity soapEntity = new StringEntity(soapBody, HTTP.UTF_8);
		soapEntity.setContentType("text/xml");

		soapPost.setHeader("Content-Type", "text/xml");
		soapPost.setHeader("SOAPAction", "JoinConference" );
		String creds = AccountSession.accountName + ":" + AccountSession.accountToken;
		// NO_WRAP keeps the Base64 text on one line, since a line break inside a header value
		// would split the header; the bytes use the platform default charset.
		soapPost.setHeader("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
		
        soapPost.setEntity(soapEntity);
        
        // prepare the connection params
        BasicHttpParams params = new BasicHttpParams();
        // The connect timeout is two seconds shorter than loginTimeout, so a loginTimeout of 10000
        // ms gives the connection 8000 ms.
        HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout - 2000);
        
        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        HttpResponse response = httpClient.execute(soapPost);
        
        // on a server error, retry the same request once over https
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
            // The first client is shut down before a new client, post and entity are built, so its
            // connection is released during the retry.
            httpClient.getConnectionManager().shutdown();
            uri = "https://" + address;
           
            soapPost = new HttpPost(uri);
            soapEntity = new StringEntity(soapBody, HTTP.UTF_8);
            soapEntity.setContentType("text/xml");

            soapPost.setHeader("Content-Type", "text/xml");
            soapPost.setHeader("SOAPAction", "JoinConference" );
            creds = AccountSession.accountName + ":" + AccountSession.accountToken;
            soapPost.setHeader("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
            
            soapPost.setEntity(soapEntity);
            
            params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout - 2000);
            httpClient = new DefaultHttpClient(params);
            response = httpClient.execute(soapPost);
        }
        
        // The status is taken before shutdown; nothing else from the response is needed.
        StatusLine status = response.getStatusLine();
        
        httpClient.getConnectionManager().shutdown();
        
        if (status.getStatusCode()!= HttpStatus.SC_OK) {
        	joined = false;
        }
        
        return joined;
	}
	
}
