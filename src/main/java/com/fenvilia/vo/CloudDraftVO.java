/*
 * Holds one saved draft as String fields with plain accessors. It repeats the compose fields and
 * adds the draft's own id, cloudIconPath and dateNow, so a draft can be turned back into a compose
 * form. Nothing is checked; unset fields stay null.
 */
package com.fenvilia.vo;

/**
 * One saved cloud draft (a Cloud_Draft row) as shown by CloudDraftActivity.
 */
public class CloudDraftVO {
	/**
	 * id is the draft's own key, kept as text like every other field.
	 */
	private String id;
	private String userId;
	/**
	 * imagePath holds a path where the compose form holds image.
	 */
	private String imagePath;
	private String mentionUsers;
	private String caption;
	private String location;
	private String isLock;
	private String cloudIconId;
	/**
	 * cloudIconPath sits beside cloudIconId; the compose form has no such field.
	 */
	private String cloudIconPath;
	private String latitude;
	private String longitude;
	private String postcardId;
	private String dateNow;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * userId has a setter but no getter, so it cannot be read back through this class.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getImagePath() {
		return imagePath;
	}
	
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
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
	
	public String getCloudIconPath() {
		return cloudIconPath;
	}
	
	public void setCloudIconPath(String cloudIconPath) {
		this.cloudIconPath = cloudIconPath;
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
	
	/**
	 * Time the draft was saved, in GFHelpers.dateNow() format.
	 */
	public String getDateNow() {
		return dateNow;
	}
	
	public void setDateNow(String dateNow) {
		this.dateNow = dateNow;
	}

}
