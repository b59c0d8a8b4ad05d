/*
 * Serializable holder of one participant's string fields. The fields start as empty strings and
 * are filled either all at once by the full constructor or one by one through setters. getUserName
 * reads no field: it returns the account name held statically in AccountSession, so every instance
 * gives the same value. toString joins most fields into one line for logging.
 */
package com.calvotra.session;

import java.io.Serializable;

public final class ParticipantDetails implements Serializable
{

	 /**
	  * Every field defaults to "", so the no-argument constructor yields no nulls; the full
	  * constructor stores its arguments as given, nulls included.
	  */
	 private String entityId = "";
	 /**
	  * participantId and roomPin have setters but no getters; toString is the only reader shown.
	  */
	 private String participantId = "";
	 private String entityType = "";
	 /**
	  * ownerId, emailAddress and memberMode are set only by the full constructor and read only by
	  * toString.
	  */
	 private String ownerId = "";
	 private String displayName = "";
	 private String extension = "";
	 private String emailAddress = "";
	 private String tenant = "";
	 private String memberStatus = "";
	 private String memberMode = "";
	 private String isInMyContacts = "";
	 private String roomName = "";
	 private String roomUrl = "";
	 private String roomPin = "";
	 private String roomId = "";
	 /**
	  * getModeratorPin reads this field, but only the full constructor can set it.
	  */
	 private String moderatorPin = "";
	 private String moderatorUrl = "";
	 
	 
	/**
	 * Leaves every field empty, ready to be filled through setters.
	 */
	public ParticipantDetails()
	{}
	
	/**
	 * All arguments are positional Strings, so swapping two of them still compiles; their order
	 * matches the field declarations.
	 */
	public ParticipantDetails(String entityId , String participantId ,String entityType,String ownerId,String displayName,
				String extension, String emailAddress ,String tenant ,String memberStatus,String memberMode ,String isInMyContacts ,
				String roomName ,String roomUrl ,String roomPin ,String roomId,String moderatorPin,String moderatorUrl ){

		this.entityId = entityId;
		this.participantId = participantId;
		this.entityType = entityType;
		this.ownerId = ownerId;
		this.displayName = displayName;
		this.extension = extension;
		this.emailAddress = emailAddress;
		this.tenant = tenant;
		this.memberStatus = memberStatus;
		this.memberMode = memberMode;
		this.isInMyContacts = isInMyContacts;
		this.roomName = roomName;
		this.roomUrl = roomUrl;
		this.roomPin = roomPin;
		this.roomId = roomId;
		this.moderatorPin = moderatorPin;
		this.moderatorUrl = moderatorUrl;
	}
	

	public final String getEntityId() {
		return entityId;
	}



	public final void setDisplayName(String displayname) {
		this.displayName = displayname;
	}



	public final String getEntityType() {
		return entityType;
	}



	public final void setEntityId(String entityId) {
		this.entityId = entityId;
	}



	public final String getExtension() {
		return extension;
	}



	public final void setParticipantId(String participantId) {
		this.participantId = participantId;
	}



	public final String getTenant() {
		return tenant;
	}



	public final void setEntityType(String entityType) {
		this.entityType = entityType;
	}



	public final String getMemberStatus() {
		return memberStatus;
	}



	public final void setExtension(String extension) {
		this.extension = extension;
	}



	public final String getModeratorPin() {
		return moderatorPin;
	}



	public final void setTenant(String tenant) {
		this.tenant = tenant;
	}



	public final String getModeratorUrl() {
		return moderatorUrl;
	}



	public final void setMemberStatus(String memberStatus) {
		this.memberStatus = memberStatus;
	}


	
	public final String getDisplayName() 
	{
		return displayName;
	}



	public final void setRoomUrl(String roomUrl) {
		this.roomUrl = roomUrl;
	}



	public final String getRoomUrl() 
	{
		return roomUrl;
	}



	public final void setRoomPin(String roomPin) {
		this.roomPin = roomPin;
	}



	public final String getRoomId() 
	{
		return roomId;
	}



	public final void setModeratorUrl(String moderatorUrl) {
		this.moderatorUrl = moderatorUrl;
	}



	public final String getIsInMyContacts() {
		return isInMyContacts;
	}



	public final void setRoomId(String room_id) {
		this.roomId = room_id;
	}



	/**
	 * The login name of the signed-in account (the own account is the only one asked).
	 */
	public final String getUserName() {
		// Because the value is static, it changes for all instances as soon as a new
		// AccountSession is constructed.
		return AccountSession.accountName;
	}



	public final String getRoomName() {
		return roomName;
	}



	public final void setIsInMyContacts(String isInMyContacts) {
		this.isInMyContacts = isInMyContacts;
	}



	public final void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	

	public final String toString()
	{
		// roomName, roomId and moderatorUrl are left out. Each value comes before its label, for
		// example "7-> entityID, ".
		return entityId + "-> entityID, "+ participantId + "-> participantID, " + entityType + "-> entityType, " + ownerId + "-> ownerID, " + displayName + "-> displayName, " +
				extension + "-> extension, " + emailAddress + "-> emailAddress, "+tenant+"-> tenant, "+memberStatus+"-> memberStatus, " + memberMode + "-> memberMode, " +
				isInMyContacts + "-> isInMyContacts, " + roomUrl + "-> roomURL, " + roomPin + "-> roomPIN, " + moderatorPin + "-> moderatorPIN";
	}
}
