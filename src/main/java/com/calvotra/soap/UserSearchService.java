/*
 * Runs the portal's directory searches over SOAP and returns lists of ParticipantDetails built by
 * EntityXmlParser.parseEntities. Both request methods escape the caller's values into an envelope
 * string and POST it with basic credentials from AccountSession. They resend once to the same URL
 * on a 500 status, parse the reply namespace-aware and shut the client down. The one-argument
 * searchByEntityID only fills in default paging and delegates to the five-argument form. Any
 * exception is rethrown unchecked through sneakyThrow.
 */
package com.calvotra.soap;

import com.calvotra.session.AccountSession;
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

public final  class UserSearchService {

    
    public static ArrayList searchByEntityID(String entityID) {

        // The defaults start at 0, return up to 20 results sorted by name, and use an empty entity
        // type.
        String start = "0";
        String limit = "20";
        String sortBy = "name";
        String entityType = "";         
    	// The empty entityType is sent as an empty EntityType element, not omitted.
    	return searchByEntityID(start, limit, sortBy, entityType, entityID);

    }
    
    
    /**
     * Paging is fixed in the envelope at start 0 and limit 20, sorted by name ascending, so at
     * most the first 20 matches come back.
     */
    public static ArrayList searchUsersByType(String query, String entityType) {
    	ArrayList searchResult = new ArrayList();  	
    	
        String portalUrl =  String.format( "%1$s/services/v1_1/MibevoPortalUserService/", AccountSession.portalHost);

        String myAccountUrl="https://";
       	myAccountUrl = myAccountUrl+portalUrl;      	

        // Create a new HttpClient and Post Header
        DefaultHttpClient httpclient = null;
        HttpResponse response = null;      
        
        try
    	{
        	// Only entityType and query come from the caller, and both are escaped; a null value
        	// is turned into the text null by string concatenation.
        	String searchRequest = 
        		 "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\">"+
        		   "<soapenv:Header/>"+
        		   "<soapenv:Body>"+
        		      "<v1:SearchRequest>"+
        		         "<v1:Filter>"+
        		            " <v1:start>0</v1:start>"+
        		            " <v1:limit>20</v1:limit>"+
        		            " <v1:sortBy>name</v1:sortBy>"+
        		            " <v1:dir>ASC</v1:dir>"+
        		            " <v1:EntityType>"+
        		            	EntityXmlParser.escapeXml(entityType) +
        		            "</v1:EntityType>"+
        		            " <v1:query>"+
        		            	EntityXmlParser.escapeXml(query)+
        		            "</v1:query>"+
        		         "</v1:Filter>"+
        		      "</v1:SearchRequest>"+
        		   "</soapenv:Body>"+
        		"</soapenv:Envelope>" ;
	        HttpPost httppost = new HttpPost(myAccountUrl);
            StringEntity soapentity = new StringEntity(searchRequest,HTTP.UTF_8);
            soapentity.setContentType("text/xml");
            httppost.setHeader("Content-Type","text/xml;charset=UTF-8");
            // The SOAPAction search pairs with the SearchRequest body.
            httppost.setHeader("SOAPAction","\"search\"");  
            httppost.setHeader("Authorization", "Basic " + android.util.Base64.encodeToString((AccountSession.accountName + ":" + AccountSession.accountToken).getBytes(),android.util.Base64.NO_WRAP));
    	    httppost.setEntity(soapentity);
    	    HttpParams params = new BasicHttpParams(); 
    	    // The connect timeout is loginTimeout minus 2000 ms; for example 10000 becomes 8000.
    	    HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout - 2000);
	        httpclient = new DefaultHttpClient(params);
	        // Only a 500 status triggers the resend; other error statuses go straight on to
	        // parsing.
	        response = httpclient.execute(httppost);
       	    // on a server error retry over HTTPS
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
       	    {
	        	// The first client is shut down before the resend, which uses a fresh client with
	        	// the same URL, envelope and headers. Its result is used even if it is another
	        	// 500.
	        	httpclient.getConnectionManager().shutdown();
	        	myAccountUrl="https://";
               	myAccountUrl = myAccountUrl+portalUrl;      	
	        	HttpPost retryRequest = new HttpPost(myAccountUrl);  
	            StringEntity soapretryentity = new StringEntity(searchRequest,HTTP.UTF_8);
	            soapretryentity.setContentType("text/xml");
	            retryRequest.setHeader("Content-Type","text/xml;charset=UTF-8");
	            retryRequest.setHeader("SOAPAction","\"search\"");  
	            retryRequest.setHeader("Authorization", "Basic " + android.util.Base64.encodeToString((AccountSession.accountName + ":" + AccountSession.accountToken).getBytes(),android.util.Base64.NO_WRAP));
	            retryRequest.setEntity(soapretryentity); 
     	    	HttpParams sslparams = new BasicHttpParams(); 
     	    	HttpConnectionParams.setConnectionTimeout(sslparams, (int)MibevoSampleApplication.loginTimeout - 2000);
		        DefaultHttpClient sslClient = new DefaultHttpClient(sslparams);
		        httpclient = sslClient;
		        response = sslClient.execute(retryRequest);
       	    }
	        
	        // The stream comes from whichever response was kept, either the first one or the
	        // resend.
	        InputStream is = response.getEntity().getContent();
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();    
            factory.setNamespaceAware(true);
            DocumentBuilder xmlBuilser = factory.newDocumentBuilder();
	    	// A reply whose Entity elements lack appshare children yields an empty list.
	    	searchResult =  EntityXmlParser.parseEntities(xmlBuilser.parse(is));        	
	    	// Shutdown follows parsing, because it closes the connection the stream was read from.
	    	httpclient.getConnectionManager().shutdown();
        }
    	catch (Exception e)
    	{
    	    	// IOException and parser exceptions reach the caller unwrapped despite the missing
    	    	// throws clause.
    	    	throw sneakyThrow(e);
    	}
    	
		return searchResult;    	
    	
    }


 
    
    /**
     * Looks up entities by entityID with caller-chosen paging, sort and entity type. The query is
     * always the literal % and the direction is always ASC.
     */
    public static ArrayList searchByEntityID( String start, String limit, String sortBy, String entityType, String entityID) {
        	ArrayList searchResult = new ArrayList();
            // The URL is the same as for the other calls; only the body and SOAPAction differ
            // between operations.
            String portalUrl =  String.format( "%1$s/services/v1_1/MibevoPortalUserService/", AccountSession.portalHost);
            String myAccountUrl="https://";
           	myAccountUrl = myAccountUrl+portalUrl;      	
            // Create a new HttpClient and Post Header
            DefaultHttpClient httpclient = null;
            HttpResponse response = null;            
            try
        	{
            	// The paging values are strings placed as element text and are not checked as
            	// numbers here; for example limit 20 is sent as the text 20 inside the limit
            	// element.
            	String searchRequest = 
            		 "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\"http://portal.mibevo.com/user/v1_1\">"+
            		   "<soapenv:Header/>"+
            		   "<soapenv:Body>"+
            		       "<v1:SearchByEntityIDRequest>"+
            		          " <v1:entityID>"+
            		          	EntityXmlParser.escapeXml(entityID) +
            		          "</v1:entityID>"+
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
            		             " <v1:EntityType>"+
            		             	EntityXmlParser.escapeXml(entityType)+
            		             "</v1:EntityType>"+
            		             " <v1:query>"+
            		             	"%"+
            		             "</v1:query>"+
            		          "</v1:Filter>"+
            		       "</v1:SearchByEntityIDRequest>"+
            		    "</soapenv:Body>"+
            		 "</soapenv:Envelope>" ;
	        HttpPost httppost = new HttpPost(myAccountUrl);
            StringEntity soapentity = new StringEntity(searchRequest,HTTP.UTF_8);
            soapentity.setContentType("text/xml");
            httppost.setHeader("Content-Type","text/xml;charset=UTF-8");
            // The SOAPAction searchByEntityID pairs with the SearchByEntityIDRequest body.
            httppost.setHeader("SOAPAction","\"searchByEntityID\"");  
            httppost.setHeader("Authorization", "Basic " + android.util.Base64.encodeToString((AccountSession.accountName + ":" + AccountSession.accountToken).getBytes(),android.util.Base64.NO_WRAP));
     	    httppost.setEntity(soapentity);
     	    HttpParams params = new BasicHttpParams(); 
     	    HttpConnectionParams.setConnectionTimeout(params, (int)MibevoSampleApplication.loginTimeout - 2000);
	        httpclient = new DefaultHttpClient(params);
	        // A 500 reply leads to one resend with a new client, as in searchUsersByType.
	        response = httpclient.execute(httppost);
       	    // on a server error retry over HTTPS
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
       	    {
	        	httpclient.getConnectionManager().shutdown();
	        	myAccountUrl="https://";
               	myAccountUrl = myAccountUrl+portalUrl;      	
	        	HttpPost retryRequest = new HttpPost(myAccountUrl);  
	            StringEntity soapretryentity = new StringEntity(searchRequest,HTTP.UTF_8);
	            soapretryentity.setContentType("text/xml");
	            retryRequest.setHeader("Content-Type","text/xml;charset=UTF-8");
	            retryRequest.setHeader("SOAPAction","\"searchByEntityID\"");  
	            retryRequest.setHeader("Authorization", "Basic " + android.util.Base64.encodeToString((AccountSession.accountName + ":" + AccountSession.accountToken).getBytes(),android.util.Base64.NO_WRAP));
	            retryRequest.setEntity(soapretryentity); 
     	    	HttpParams sslparams = new BasicHttpParams(); 
     	    	HttpConnectionParams.setConnectionTimeout(sslparams, (int)MibevoSampleApplication.loginTimeout - 2000);
		        DefaultHttpClient sslClient = new DefaultHttpClient(sslparams);
		        httpclient = sslClient;
		        // The resend's response replaces the first one, whatever its status.
		        response = sslClient.execute(retryRequest);
       	    }
	        	// Namespace awareness is needed for getElementsByTagNameNS lookups; parseEntities
	        	// compares qualified node names either way.
	        	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();    
	            factory.setNamespaceAware(true);
	            DocumentBuilder xmlBuilser = factory.newDocumentBuilder();
	        	// The result list from parsing replaces the empty one created above.
	        	searchResult =  EntityXmlParser.parseEntities(xmlBuilser.parse(response.getEntity().getContent()));
		        // Shutdown comes only after parsing has read the whole stream.
		        httpclient.getConnectionManager().shutdown();
		        
	         }
	        catch (Exception e)
	        {
	        	// This is rethrown unchecked, so callers receive IOException or parser exceptions
	        	// without a throws clause.
	        	throw sneakyThrow(e);
	         }
	        return searchResult;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	// The unchecked cast is erased at runtime, so the original exception is thrown as is. The
    	// declared RuntimeException return only lets callers write throw sneakyThrow(e).
    	throw (T) thrown;
    }
   
}
