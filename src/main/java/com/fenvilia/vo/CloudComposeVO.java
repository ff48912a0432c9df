/*
 * Carries the fields of a new cloud through plain getters and setters, with no checks, defaults or
 * conversion. Any field never set stays null, so the handler that sends it gets null for an unused
 * part such as the icon or the postcard.
 */
package com.fenvilia.vo;

/**
 * Form data of a new cloud sent by CloudComposeHandler; every field is a String.
 */
public class CloudComposeVO {
	private String userId;
	/**
	 * image is a String; its content is whatever the caller puts in.
	 */
	private String image;
	private String mentionUsers;
	private String caption;
	private String location;
	private String isLock;
	private String cloudIconId;
	/**
	 * Latitude and longitude are kept as text, so this class does no rounding or range check. The
	 * caller formats them.
	 */
	private String latitude;
	private String longitude;
	private String postcardId;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getImage() {
		return image;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public String getMentionUsers() {
		return mentionUsers;
	}
	
	public void setMentionUsers(String mentionUsers) {
		this.mentionUsers = mentionUsers;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getIsLock() {
		return isLock;
	}
	
	public void setIsLock(String isLock) {
		this.isLock = isLock;
	}
	
	public String getCloudIconId() {
		return cloudIconId;
	}
	
	public void setCloudIconId(String cloudIconId) {
		this.cloudIconId = cloudIconId;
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
	
	public String getPostcardId() {
		return postcardId;
	}
	
	public void setPostcardId(String postcardId) {
		this.postcardId = postcardId;
	}

}
