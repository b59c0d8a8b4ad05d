/*
 * Converts namespace-aware DOM documents from the portal's SOAP replies into values, and escapes
 * text for outgoing envelopes. getElementText reads the first element with a given local name.
 * parseEntities walks the whole tree through the recursive parseNodes, carrying one result list
 * and one current ParticipantDetails. An Entity element starts a new current object, known field
 * elements fill it, and an appshare element appends it to the list.
 */
package com.calvotra.soap;

import com.calvotra.session.ParticipantDetails;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final public class EntityXmlParser {

	/**
	 * The any-namespace lookup works only on a document parsed namespace-aware. Only the first
	 * match and its first child are read, and null is returned when no element matches.
	 */
	public static String getElementText(Document doc, String elementName) 
	{
	    NodeList nodes = doc.getElementsByTagNameNS("*",elementName);
	    String value;
	    if (nodes.getLength() > 0) 
	    {
	     Node element = nodes.item(0);
	     Node child = element.getChildNodes().item(0);
	     // an empty element has no text child
	     value = child != null ? child.getNodeValue() : null;
	    } 
	    else 
	    {
	     value = null;
	    }
	    return value;
	}

	// Escapes text placed as element content in a request envelope
	static String escapeXml(String text)
	{
		if (text == null)
			return null;
		// Ampersands are replaced first so the ones added by the next two replacements are not
		// escaped again; for example a<b&c becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static ArrayList parseEntities( Document doc)
	{
		return parseNodes(doc.getChildNodes(),new ArrayList(),null);
	}
 
	/**
	 * myDetails is passed by value, so an Entity found in a nested call does not change the
	 * caller's current object. Within one loop, though, a new Entity replaces it for the siblings
	 * that follow.
	 */
	private static ArrayList parseNodes( NodeList nodes, ArrayList searchresult, ParticipantDetails myDetails) 
	{
		for ( int i = 0; i < nodes.getLength(); i++ ) 
		{
			Node node = nodes.item(i);
			if ( node.getNodeType() == Node.ELEMENT_NODE ) 
			{
				// Names are compared with their prefix, so only the literal prefixes ns1 and ns2
				// match; an element with another prefix falls through to the generic descent
				// below.
				if ( node.getNodeName().equals("ns1:Entity") ||  node.getNodeName().equals("ns2:Entity") )
				{
					// Entity node-> part of the search results. Create a new participant details object for it
					myDetails = new ParticipantDetails();
					searchresult = parseNodes(node.getChildNodes(),searchresult, myDetails);
				}
				else if ( node.getNodeName().matches("ns1:displayName") ||  node.getNodeName().matches("ns2:displayName") ) 
				{
					// Field elements rely on an enclosing Entity having set myDetails, which is
					// still null at the top of the walk.
					myDetails.setDisplayName(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:entityID") ||  node.getNodeName().matches("ns2:entityID") ) 
				{
					myDetails.setEntityId(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:EntityType") ||  node.getNodeName().matches("ns2:EntityType") ) 
				{
					myDetails.setEntityType(node.getTextContent());
				}
				
				else if ( node.getNodeName().matches("ns1:participantID") ||  node.getNodeName().matches("ns2:participantID") )
				{
					myDetails.setParticipantId(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:extension") ||  node.getNodeName().matches("ns2:extension") )
				{
					myDetails.setExtension(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:tenant") ||  node.getNodeName().matches("ns2:tenant") ) 
				{
					myDetails.setTenant(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:MemberStatus") ||  node.getNodeName().matches("ns2:MemberStatus") )
				{
					myDetails.setMemberStatus(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:isInMyContacts") ||  node.getNodeName().matches("ns2:isInMyContacts") )
				{
					myDetails.setIsInMyContacts(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:RoomStatus") ||  node.getNodeName().matches("ns2:RoomStatus") )
				{
					myDetails.setRoomName(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:roomURL") ||  node.getNodeName().matches("ns2:roomURL") )
				{
					myDetails.setRoomUrl(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:isLocked") ||  node.getNodeName().matches("ns2:isLocked") )
				{
					myDetails.setModeratorUrl(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:hasPIN") ||  node.getNodeName().matches("ns2:hasPIN") )
				{
					myDetails.setRoomId(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:roomPIN") ||  node.getNodeName().matches("ns2:roomPIN") )
				{
					myDetails.setRoomPin(node.getTextContent());
				}
				else if ( node.getNodeName().matches("ns1:appshare") ||  node.getNodeName().matches("ns2:appshare") )
				{
					// An entity joins the results only when its appshare element is reached.
					// Fields after appshare still update the object already in the list, and an
					// entity without appshare is left out.
					searchresult.add(myDetails);
				}
				else if ( node.hasChildNodes() )
				{
					// Any other element with children, such as the SOAP Body, is descended with
					// the current entity.
					searchresult = parseNodes( node.getChildNodes() ,searchresult, myDetails);
				}
			}
		}
		return searchresult;		
	}
	
}
