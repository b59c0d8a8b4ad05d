/*
 * Calls the portal's user SOAP service over HTTP POST and turns the XML replies into
 * ParticipantDetails values. Each method builds its envelope as a string and sends it with basic
 * credentials taken from AccountSession. It resends once on a 500 status, parses the reply
 * namespace-aware and hands the document to EntityXmlParser. myAccount reads a single account
 * element by element, while getParticipants collects a list through parseEntities. On failure
 * myAccount rethrows any exception unchecked, whereas getParticipants prints it and returns an
 * empty list.
 */
package com.calvotra.soap;

import android.util.Log;
import android.widget.Toast;

import com.calvotra.session.AccountSession;
import com.calvotra.session.ParticipantDetails;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public final class PortalUserService
{
    /**
     * Returns the caller's own account. When the reply has no entityID, it logs, shows a toast and
     * returns the object made by the no-argument constructor below.
     */
    public static ParticipantDetails myAccount()
    {
		String myAccountUrl;

      String portalUrl =  String.format( "%1$s/services/v1_1/MibevoPortalUserService/", AccountSession.portalHost);

      myAccountUrl="https://";
      myAccountUrl = myAccountUrl+ portalUrl;

		ParticipantDetails myDetails = new ParticipantDetails();    
        // Create a new HttpClient and Post Header
        DefaultHttpClient httpclient = null;
        HttpResponse response = null;      
        
        try
    	{
        	HttpPost httppost = new HttpPost(myAccountUrl);   
        	// The body is fixed: an empty MyAccountRequest identifies the account only through the
        	// Authorization header.
        	String myAccount = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/admin/v1_1\"><soapenv:Header/><soapenv:Body><v1:MyAccountRequest/></soapenv:Body></soapenv:Envelope>" ;
            StringEntity soapentity = new StringEntity(myAccount,HTTP.UTF_8);
            soapentity.setContentType("text/xml");
            httppost.setHeader("Content-Type","text/xml;charset=UTF-8");
            httppost.setHeader("SOAPAction","\"myAccount\"");  
            // The credentials are accountName and accountToken joined by a colon and
            // Base64-encoded with NO_WRAP, because a line break inside a header value would split
            // the header; getBytes uses the default charset.
            httppost.setHeader("Authorization", "Basic " + android.util.Base64.encodeToString((AccountSession.accountName + ":" + AccountSession.accountToken).getBytes(),android.util.Base64.NO_WRAP));
     	    httppost.setEntity(soapentity);
     	    HttpParams params = new BasicHttpParams(); 
     	    // The connect timeout is in milliseconds, two seconds below loginTimeout; for example
     	    // a loginTimeout of 10000 gives 8000. The cast applies before the subtraction, and a
     	    // result of zero means HttpClient waits without limit.
     	    HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout - 2000);
	        httpclient = new DefaultHttpClient(params);
	        // Any status other than 500 goes straight to parsing, so the body of a 4xx reply is
	        // parsed the same way as a success.
	        response = httpclient.execute(httppost);
       	    // on a server error retry over HTTPS
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
       	    {
	        	// The first client is shut down before a fresh one is built. The resend goes to
	        	// the same URL with an identical envelope and headers, exactly once.
	        	httpclient.getConnectionManager().shutdown();
	        	myAccountUrl="https://";
               	myAccountUrl = myAccountUrl+portalUrl;      	
	        	HttpPost retryRequest = new HttpPost(myAccountUrl);   
	        	String getAccountRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/admin/v1_1\"><soapenv:Header/><soapenv:Body><v1:MyAccountRequest/></soapenv:Body></soapenv:Envelope>" ;
	            StringEntity soapretryentity = new StringEntity(getAccountRequest,HTTP.UTF_8);
	            soapretryentity.setContentType("text/xml");
	            retryRequest.setHeader("Content-Type","text/xml;charset=UTF-8");
	            retryRequest.setHeader("SOAPAction","\"myAccount\"");  
	            retryRequest.setHeader("Authorization", "Basic " + android.util.Base64.encodeToString((AccountSession.accountName + ":" + AccountSession.accountToken).getBytes(),android.util.Base64.NO_WRAP));
	            retryRequest.setEntity(soapretryentity); 
     	    	HttpParams sslparams = new BasicHttpParams(); 
     	    	HttpConnectionParams.setConnectionTimeout(sslparams, (int)MibevoSampleApplication.loginTimeout - 2000);
		        DefaultHttpClient sslClient = new DefaultHttpClient(sslparams);
		        httpclient = sslClient;
		        // Whatever this second attempt returns, including another 500, is parsed below.
		        response = sslClient.execute(retryRequest);
       	    }
	        
	        InputStream is = response.getEntity().getContent();
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);	    
			DocumentBuilder xmlbuilder = factory.newDocumentBuilder();
	        org.w3c.dom.Document doc = xmlbuilder.parse(is); 
	        // Shutdown comes only after parse has consumed the whole stream, because shutting down
	        // the connection manager closes the connection the content is read from.
	        httpclient.getConnectionManager().shutdown();
       	    // entityID decides success. When it is present, each other field is looked up by local
       	    // name anywhere in the document, and a missing element becomes an empty string.
       	    if( EntityXmlParser.getElementText(doc, "entityID") != null)
	        {
	        	myDetails = new ParticipantDetails(orEmpty(EntityXmlParser.getElementText(doc, "entityID")),  
	        			                            orEmpty(EntityXmlParser.getElementText(doc, "participantID")), orEmpty(EntityXmlParser.getElementText(doc, "EntityType")), 
	        			                            orEmpty(EntityXmlParser.getElementText(doc, "ownerID")),       orEmpty(EntityXmlParser.getElementText(doc, "displayName")), orEmpty(EntityXmlParser.getElementText(doc, "extension")), 
	        			                            orEmpty(EntityXmlParser.getElementText(doc, "emailAddress")),  orEmpty(EntityXmlParser.getElementText(doc, "tenant")), orEmpty(EntityXmlParser.getElementText(doc, "MemberStatus")), 
	        			                            orEmpty(EntityXmlParser.getElementText(doc, "MemberMode")),    orEmpty(EntityXmlParser.getElementText(doc, "isInMyContacts")), orEmpty(EntityXmlParser.getElementText(doc, "roomStatus")),
	        			                            orEmpty(EntityXmlParser.getElementText(doc, "roomURL")),       orEmpty(EntityXmlParser.getElementText(doc, "roomPIN")), orEmpty(EntityXmlParser.getElementText(doc, "hasPIN")),
	        			                            orEmpty(EntityXmlParser.getElementText(doc, "moderatorPIN")),  orEmpty(EntityXmlParser.getElementText(doc, "isLocked")));
        		
	        }	        
	        else 
	        {
    	    	// No exception is raised on this path, so the caller gets back the
    	    	// default-constructed object.
    	    	Log.e("MyAccount", "entityID tag not found!");
    	    	Toast.makeText(AccountSession.appContext, "ENtityID tag not found!", Toast.LENGTH_LONG).show();    	    	
	        }
        }
    	catch (Exception e)
    	{
    	    	// IOException and parser exceptions leave this method unwrapped even though it
    	    	// declares no throws clause.
    	    	throw sneakyThrow(e);
    	}
		return myDetails;
    }
    
    /**
     * Maps null to an empty string, so a missing element reaches the ParticipantDetails
     * constructor as an empty string.
     */
    private static String orEmpty(String in) {
    	return in != null ? in : "";
    }

    // Given the filter parameters do a SOAP request against the portal and return a 
    //    list of participant entities
    
    public static ArrayList getParticipants(String entityId, String start, String limit, String sortBy, String query, String moderatorPin)
    {
    	// This list is returned as is if anything below throws, because the exception is only
    	// printed.
    	ArrayList participants = new ArrayList();
        String portalUrl =  String.format( "%1$s/services/v1_1/MibevoPortalUserService/", AccountSession.portalHost);
        // Create a new HttpClient and Post Header
        DefaultHttpClient httpclient = null;
        HttpResponse response = null;
        String myAccountUrl="https://";
       	myAccountUrl = myAccountUrl+portalUrl;      	
    	    	
        try
    	{
        	// Every caller-supplied value is escaped before insertion; the sort direction ASC and
        	// EntityType Member are fixed. A null argument is turned into the text null by string
        	// concatenation.
        	String getParticipantRequest = 
        		 "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\">"+
        		   "<soapenv:Header/>"+
        		   "<soapenv:Body>"+
        		       "<v1:GetParticipantsRequest>"+
        		          "<v1:conferenceID>"+
        		             EntityXmlParser.escapeXml(entityId)+
        		          "</v1:conferenceID>"+
        		          "<v1:Filter>"+
        		             " <v1:start>"+
        		                EntityXmlParser.escapeXml(start)+
        		             "</v1:start>"+
        		             " <v1:limit>"+
        		             	EntityXmlParser.escapeXml(limit)+
        		             "</v1:limit>"+
        		             " <v1:sortBy>"+
        		             	EntityXmlParser.escapeXml(sortBy)+
        		             "</v1:sortBy>"+
        		             " <v1:dir>ASC</v1:dir>"+
        		             " <v1:EntityType>Member</v1:EntityType>"+
        		             " <v1:query>"+
        		             	EntityXmlParser.escapeXml(query)+
        		             "</v1:query>"+
        		          "</v1:Filter>"+
        		          "<v1:moderatorPIN>"+
        		             EntityXmlParser.escapeXml(moderatorPin)+
        		          "</v1:moderatorPIN>"+
        		       "</v1:GetParticipantsRequest>"+
        		    "</soapenv:Body>"+
        		 "</soapenv:Envelope>" ;
	        HttpPost httppost = new HttpPost(myAccountUrl);

            StringEntity soapentity = new StringEntity(getParticipantRequest,HTTP.UTF_8);
            soapentity.setContentType("text/xml");
            httppost.setHeader("Content-Type","text/xml;charset=UTF-8");
            httppost.setHeader("SOAPAction","\"getParticipants\"");  
            httppost.setHeader("Authorization", "Basic " + android.util.Base64.encodeToString((AccountSession.accountName + ":" + AccountSession.accountToken).getBytes(),android.util.Base64.NO_WRAP));
     	    httppost.setEntity(soapentity);
     	    HttpParams params = new BasicHttpParams(); 
     	    HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout - 2000);
	        httpclient = new DefaultHttpClient(params);
	        response = httpclient.execute(httppost);
       	    // on a server error retry over HTTPS
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
       	    {
	        	// This is the same one-time resend on a 500 as in myAccount, reusing the envelope
	        	// string already built.
	        	httpclient.getConnectionManager().shutdown();
	        	myAccountUrl="https://";
               	myAccountUrl = myAccountUrl+portalUrl;      	
	        	HttpPost retryRequest = new HttpPost(myAccountUrl);  
	            StringEntity soapretryentity = new StringEntity(getParticipantRequest,HTTP.UTF_8);
	            soapretryentity.setContentType("text/xml");
	            retryRequest.setHeader("Content-Type","text/xml;charset=UTF-8");
	            retryRequest.setHeader("SOAPAction","\"getParticipants\"");  
	            retryRequest.setHeader("Authorization", "Basic " + android.util.Base64.encodeToString((AccountSession.accountName + ":" + AccountSession.accountToken).getBytes(),android.util.Base64.NO_WRAP));
	            retryRequest.setEntity(soapretryentity); 
     	    	HttpParams sslparams = new BasicHttpParams(); 
     	    	HttpConnectionParams.setConnectionTimeout(sslparams, (int)MibevoSampleApplication.loginTimeout - 2000);
		        DefaultHttpClient sslClient = new DefaultHttpClient(sslparams);
		        httpclient = sslClient;
		        response = sslClient.execute(retryRequest);
       	    }

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness must stay on, or the getElementsByTagNameNS lookups used
            // elsewhere on these documents find nothing.
            factory.setNamespaceAware(true);	    
		    DocumentBuilder xmlBuilser = factory.newDocumentBuilder();
        	// The content stream goes straight to the parser; a reply with no Entity that carries
        	// an appshare element yields an empty list.
        	participants = EntityXmlParser.parseEntities(xmlBuilser.parse(response.getEntity().getContent()));
        	// Shutdown follows parsing, because it closes the connection the stream was read from.
        	httpclient.getConnectionManager().shutdown();
        }
        catch (Exception e)
        {
        	// The exception is printed and not rethrown, so a network or parse failure returns the
        	// empty list created above.
        	e.printStackTrace();
         }
        return participants;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
    	// The cast to T is erased at runtime, so the original exception is thrown unchanged. T is
    	// inferred as RuntimeException at the call site, which lets checked exceptions pass
    	// without a throws clause. The RuntimeException return type only lets callers write throw
    	// sneakyThrow(e).
    	throw (T) thrown;
    }

}
