/*
 * Carries the form fields of a response through plain accessors with no checks. It holds the cloud
 * being answered in cloudId, plus the same image, mention, caption, location and lock fields as a
 * new cloud. It has no icon, coordinates or postcard, and unset fields stay null.
 */
package com.fenvilia.vo;

/**
 * Form data of a new response to a cloud sent by CloudResponseComposeHandler.
 */
public class CloudResponseComposeVO {
	private String userId;
	private String cloudId;
	private String image;
	private String mentionUsers;
	private String caption;
	private String location;
	/**
	 * isLock is a flag kept as text, passed on as given.
	 */
	private String isLock;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getCloudId() {
		return cloudId;
	}
	
	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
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

}
