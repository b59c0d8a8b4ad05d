/*
 * Talks to the portal's user SOAP service about the signed-in account's contact list: getContacts
 * fetches and parses one page, and addContact and removeContact change membership by entity ID.
 * Each method builds its envelope by hand and sends it as an HTTP POST with Basic credentials from
 * AccountSession. The connect timeout comes from loginTimeout, and the request is resent once when
 * the server answers 500. getContacts hands the parsed DOM to EntityXmlParser and throws on
 * failure, while the two changing methods turn any failure into false.
 */
package com.calvotra.soap;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.calvotra.session.AccountSession;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class MyContactsService {
	
    /**
     * Returns whatever EntityXmlParser.parseEntities extracts from the response document. Network
     * errors, parser setup errors and a body that is not well-formed XML are all thrown to the
     * caller rather than caught.
     */
    public static ArrayList getContacts() throws IOException, ParserConfigurationException, SAXException {

        // The filter is fixed: one page from offset 0, at most 100 entries, sorted by name
        // ascending, with an empty query. With a total of 250 contacts, this call asks for only
        // the first 100.
        int limit = 100;
        int start = 0;
		String query = "";
		String sortBy = "name";
        
    	ArrayList entityList = new ArrayList();
        
        String address = String.format("%1$s/services/v1_1/MibevoPortalUserService/", AccountSession.portalHost);
        String uri = "https://" + address;
        
        // The filter values are numbers or fixed strings, so unlike the other requests nothing
        // here goes through htmlEncode.
        String soapBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\">"
						+ "<soapenv:Header/>"
						+ "<soapenv:Body>"
						+ "<v1:SearchMyContactsRequest>"
						+ "<v1:Filter> "
						+ "<v1:start>" + start + "</v1:start> "
						+ "<v1:limit>" + limit + "</v1:limit> "
						+ "<v1:sortBy>" + sortBy + "</v1:sortBy> "
						+ "<v1:dir>ASC</v1:dir> "
						+ "<v1:query>" + query + "</v1:query>"
						+ "</v1:Filter>"
				        + "</v1:SearchMyContactsRequest>"
				        + "</soapenv:Body>"
				        + "</soapenv:Envelope>"
						;

        HttpPost soapPost = new HttpPost(uri);
        StringEntity soapEntity = new StringEntity(soapBody, HTTP.UTF_8);
        soapEntity.setContentType("text/xml");

        soapPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
        // The SOAPAction value is sent with its surrounding quotes, as a quoted string.
        soapPost.setHeader("SOAPAction", "\"searchMyContactsRequest\"" );
        String creds = AccountSession.accountName + ":" + AccountSession.accountToken;
        soapPost.setHeader("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
        
        soapPost.setEntity(soapEntity);
        
        // prepare the connection params
        BasicHttpParams params = new BasicHttpParams();
        // As in the other requests, the connect timeout is loginTimeout minus 2000 ms, for example
        // 6000 ms when loginTimeout is 8000.
        HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout- 2000);
        
        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        HttpResponse response = httpClient.execute(soapPost);
        
        // on a server error, retry the same request once over https
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
            // The unread first response is dropped by shutting down its client before the retry is
            // built from the same body and headers.
            httpClient.getConnectionManager().shutdown();
            uri = "https://" + address;
           
            soapPost = new HttpPost(uri);
            soapEntity = new StringEntity(soapBody, HTTP.UTF_8);
            soapEntity.setContentType("text/xml");

            soapPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
            soapPost.setHeader("SOAPAction", "\"searchMyContactsRequest\"" );
            creds = AccountSession.accountName + ":" + AccountSession.accountToken;
            soapPost.setHeader("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
            
            soapPost.setEntity(soapEntity);
            
            params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout- 2000);
            httpClient = new DefaultHttpClient(params);
            response = httpClient.execute(soapPost);
        }
        
        // parse the response
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        // Namespace awareness keeps the soapenv and v1 prefixes bound to their URIs in the
        // resulting DOM.
        domFactory.setNamespaceAware(true);
        DocumentBuilder builder = domFactory.newDocumentBuilder();
        // The body is parsed whatever the final status is, so an error reply that is XML is handed
        // to EntityXmlParser like a success. Parsing must finish before shutdown, because the
        // content stream reads from the connection that shutdown closes.
        Document doc = builder.parse(response.getEntity().getContent());
        httpClient.getConnectionManager().shutdown();
        
        entityList = EntityXmlParser.parseEntities(doc);
        
        // The total is only logged; comparing it with the list size shows whether contacts beyond
        // the first 100 exist.
        String total = EntityXmlParser.getElementText(doc, "total");
        Log.w("Contacts", "Total number of my contacts:" + total);
        
        return entityList;
    }
	
	

    /**
     * Returns true only when the final response is 200. Every exception thrown inside the try,
     * from building the entity through a failed connect, is caught and also yields false, so
     * callers cannot tell a refusal from a network error.
     */
    public static boolean addContact(String contactId) {
    	boolean added = false;
    	String address = String.format("%1$s/services/v1_1/MibevoPortalUserService/", AccountSession.portalHost);
    	String uri = "https://" + address;
    	
    	// add and return success or failure
    	try {

	        // This envelope has no soapenv:Header element, unlike the search and join requests;
	        // the ID is escaped with htmlEncode, and a null ID is sent as the text null.
	        String soapBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\">"
							+ "<soapenv:Body>"
							+ "<v1:AddToMyContactsRequest>"
							+ "<v1:entityID>" + TextUtils.htmlEncode(String.valueOf(contactId)) + "</v1:entityID>"
					        + "</v1:AddToMyContactsRequest>"
					        + "</soapenv:Body>"
					        + "</soapenv:Envelope>"
							;
	
	        HttpPost soapPost = new HttpPost(uri);
	        StringEntity soapEntity = new StringEntity(soapBody, HTTP.UTF_8);
	        soapEntity.setContentType("text/xml");
	
	        soapPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
	        soapPost.setHeader("SOAPAction", "\"AddToMyContacts\"" );
	        String creds = AccountSession.accountName + ":" + AccountSession.accountToken;
	        soapPost.setHeader("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
	        
	        soapPost.setEntity(soapEntity);
	        
	        // prepare the connection params
	        BasicHttpParams params = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout- 2000);
	        
	        DefaultHttpClient httpClient = new DefaultHttpClient(params);
	        HttpResponse response = httpClient.execute(soapPost);
	        
	        // on a server error, retry the same request once over https
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
	            // Shutting down the first client before building the retry releases its
	            // connection; a second 500 ends in false.
	            httpClient.getConnectionManager().shutdown();
	            uri = "https://" + address;
	           
	            soapPost = new HttpPost(uri);
	            soapEntity = new StringEntity(soapBody, HTTP.UTF_8);
	            soapEntity.setContentType("text/xml");

	            soapPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
	            soapPost.setHeader("SOAPAction", "\"AddToMyContacts\"" );
	            creds = AccountSession.accountName + ":" + AccountSession.accountToken;
	            soapPost.setHeader("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
	            
	            soapPost.setEntity(soapEntity);
	            
	            params = new BasicHttpParams();
	            HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout- 2000);
	            httpClient = new DefaultHttpClient(params);
	            response = httpClient.execute(soapPost);
	        }
	        
	        StatusLine status = response.getStatusLine();
	        
	        // Only the status code is kept; the response body is never read, and the connection is
	        // released before the check.
	        httpClient.getConnectionManager().shutdown();
	        
	        if (status.getStatusCode()== HttpStatus.SC_OK) {
	        	added = true;
	        }
	        
    	}
    	catch(Exception e) { }
    
        return added;
    }
    
    /**
     * Mirrors addContact with a RemoveFromMyContactsRequest: true only for a final 200, false for
     * any other status or any exception.
     */
    public static boolean removeContact(String contactId) {
    	boolean removed = false;
    	String address = String.format("%1$s/services/v1_1/MibevoPortalUserService/", AccountSession.portalHost);
    	String uri = "https://" + address;
    	
    	// remove and return success or failure
    	try {

	        // The ID goes through htmlEncode, so characters such as < or & cannot break the XML; a
	        // null ID becomes the text null.
	        String soapBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\">"
							+ "<soapenv:Body>"
							+ "<v1:RemoveFromMyContactsRequest>"
							+ "<v1:entityID>" + TextUtils.htmlEncode(String.valueOf(contactId)) + "</v1:entityID>"
					        + "</v1:RemoveFromMyContactsRequest>"
					        + "</soapenv:Body>"
					        + "</soapenv:Envelope>"
							;
	
	        HttpPost soapPost = new HttpPost(uri);
	        StringEntity soapEntity = new StringEntity(soapBody, HTTP.UTF_8);
	        soapEntity.setContentType("text/xml");
	
	        soapPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
	        soapPost.setHeader("SOAPAction", "\"RemoveFromMyContacts\"" );
	        String creds = AccountSession.accountName + ":" + AccountSession.accountToken;
	        soapPost.setHeader("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
	        
	        soapPost.setEntity(soapEntity);
	        
	        // prepare the connection params
	        BasicHttpParams params = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout- 2000);
	        
	        DefaultHttpClient httpClient = new DefaultHttpClient(params);
	        HttpResponse response = httpClient.execute(soapPost);
	        
	        // on a server error, retry the same request once over https
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
	            // As in the other methods, the first client is shut down before the single retry,
	            // and its response is never inspected beyond the status.
	            httpClient.getConnectionManager().shutdown();
	            uri = "https://" + address;
	           
	            soapPost = new HttpPost(uri);
	            soapEntity = new StringEntity(soapBody, HTTP.UTF_8);
	            soapEntity.setContentType("text/xml");

	            soapPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
	            soapPost.setHeader("SOAPAction", "\"RemoveFromMyContacts\"" );
	            creds = AccountSession.accountName + ":" + AccountSession.accountToken;
	            soapPost.setHeader("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
	            
	            soapPost.setEntity(soapEntity);
	            
	            params = new BasicHttpParams();
	            HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout- 2000);
	            httpClient = new DefaultHttpClient(params);
	            response = httpClient.execute(soapPost);
	        }
	        
	        StatusLine status = response.getStatusLine();
	        
	        httpClient.getConnectionManager().shutdown();
	        
	        // A 500 on both attempts, or any status other than 200, leaves removed false.
	        if (status.getStatusCode()== HttpStatus.SC_OK) {
	        	removed = true;
	        }
	        
    	}
    	catch(Exception e) { }
    
        return removed;
    }
	
}
