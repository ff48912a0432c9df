/*
 * Gathers the inputs of one postcard send as thirteen strings with no logic. They are the sender
 * and receiver ids, the postcard and its type, the subject text and image path, the receiver's
 * place, zip code and name, the coordinates, the sender's place and the id of a balance history
 * entry. Unset fields stay null.
 */
package com.fenvilia.vo;

/**
 * Form data of a postcard being sent, read by PostcardFormHandler.
 */
public class PostcardFormVO {
	private String userId;
	private String friendId;
	private String postcardId;
	private String postcardType;
	private String subjectStr;
	private String imagePath;
	private String receiverLocation;
	private String zipCode;
	private String recvName;
	/**
	 * Coordinates stay as strings, so parsing and range checks fall to the reader.
	 */
	private String latitude;
	private String longitude;
	private String senderLocation;
	/**
	 * This field is read and written through getBAL_HIST_ID and setBAL_HIST_ID. Bean-style tools
	 * that map by accessor name therefore see a property called BAL_HIST_ID, not balHistId.
	 */
	private String balHistId;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getFriendId() {
		return friendId;
	}
	
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	
	public String getPostcardId() {
		return postcardId;
	}
	
	public void setPostcardId(String postcardId) {
		this.postcardId = postcardId;
	}
	
	public String getPostcardType() {
		return postcardType;
	}
	
	public void setPostcardType(String postcardType) {
		this.postcardType = postcardType;
	}
	
	public String getSubjectStr() {
		return subjectStr;
	}
	
	public void setSubjectStr(String subjectStr) {
		this.subjectStr = subjectStr;
	}
	
	public String getImagePath() {
		return imagePath;
	}
	
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public String getReceiverLocation() {
		return receiverLocation;
	}
	
	public void setReceiverLocation(String receiverLocation) {
		this.receiverLocation = receiverLocation;
	}
	
	public String getZipCode() {
		return zipCode;
	}
	
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	
	public String getRecvName() {
		return recvName;
	}
	
	public void setRecvName(String recvName) {
		this.recvName = recvName;
	}
	
	public String getLatitude() {
		return latitude;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public String getLongitude() {
		return longitude;
	}
	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public String getSenderLocation() {
		return senderLocation;
	}
	
	public void setSenderLocation(String senderLocation) {
		this.senderLocation = senderLocation;
	}
	
	/**
	 * Balance history id of the paid checkout.
	 */
	public String getBAL_HIST_ID() {
		return balHistId;
	}
	
	public void setBAL_HIST_ID(String balHistId) {
		this.balHistId = balHistId;
	}

}
