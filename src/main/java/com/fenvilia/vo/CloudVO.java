/*
 * Carries a cloud in both directions. Handlers fill it from a response for display, and services
 * set a few fields, such as user, cloud id, owner, clap direction and page counter, to make a
 * request. Every field is a String that stays null until set, with no checks, so numbers, dates,
 * flags and coordinates reach callers as text. Because one type serves both list rows and
 * requests, a request object leaves its display fields null.
 */
package com.fenvilia.vo;

/**
 * One cloud (post) of the timeline, a profile or a cloud icon search, as plain Strings;
 * also the request of the cloud handlers (clap, paging).
 */
public class CloudVO {
	private String id;
	/**
	 * userId is the acting user and friendId the cloud's owner, so a clap request carries both.
	 */
	private String userId;
	private String friendId;
	private String fullname;
	private String pic;
	private String image;
	private String caption;
	/**
	 * The counts are text. Code that changes one, as after a clap, has to parse it and format it
	 * back.
	 */
	private String clapNumber;
	private String mentionNumber;
	private String responseNumber;
	private String location;
	/**
	 * cloudDate is stored as given, with no parsing or time-zone handling here.
	 */
	private String cloudDate;
	private String mentions;
	private String latitude;
	private String longitude;
	private String cloudPic;
	private String cloudIconId;
	private String cloudIconGroupId;
	private String cloudIconTitle;
	/**
	 * cloudIconStatus has a getter but no setter, so from outside it keeps its default null.
	 */
	private String cloudIconStatus;
	/**
	 * isClap holds the current state and isUnClap the requested change. ClapCloudService sends
	 * only isUnClap, so a toggle sets it from isClap: isClap "Y" gives isUnClap "Y" and takes the
	 * clap back.
	 */
	private String isClap;
	private String isUnClap;
	private String isLock;
	private String fromActivity;
	/**
	 * cloudType has a setter but no getter, so the value set cannot be read back through this
	 * class.
	 */
	private String cloudType;
	private String md5File;
	/**
	 * counter is text, so a caller that moves to the next page must parse it first.
	 */
	private String counter;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * Owner of the cloud; sent as fid when clapping.
	 */
	public String getFriendId() {
		return friendId;
	}
	
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	
	public String getFullname() {
		return fullname;
	}
	
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	
	public String getPic() {
		return pic;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public String getImage() {
		return image;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getClapNumber() {
		return clapNumber;
	}
	
	public void setClapNumber(String clapNumber) {
		this.clapNumber = clapNumber;
	}
	
	public String getMentionNumber() {
		return mentionNumber;
	}
	
	public void setMentionNumber(String mentionNumber) {
		this.mentionNumber = mentionNumber;
	}
	
	public String getResponseNumber() {
		return responseNumber;
	}
	
	public void setResponseNumber(String responseNumber) {
		this.responseNumber = responseNumber;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getCloudDate() {
		return cloudDate;
	}
	
	public void setCloudDate(String cloudDate) {
		this.cloudDate = cloudDate;
	}
	
	public String getMentions() {
		return mentions;
	}
	
	public void setMentions(String mentions) {
		this.mentions = mentions;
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
	
	public String getCloudPic() {
		return cloudPic;
	}
	
	public void setCloudPic(String cloudPic) {
		this.cloudPic = cloudPic;
	}
	
	public String getCloudIconId() {
		return cloudIconId;
	}
	
	public void setCloudIconId(String cloudIconId) {
		this.cloudIconId = cloudIconId;
	}
	
	public String getCloudIconGroupId() {
		return cloudIconGroupId;
	}
	
	public void setCloudIconGroupId(String cloudIconGroupId) {
		this.cloudIconGroupId = cloudIconGroupId;
	}
	
	public String getCloudIconTitle() {
		return cloudIconTitle;
	}
	
	public void setCloudIconTitle(String cloudIconTitle) {
		this.cloudIconTitle = cloudIconTitle;
	}
	
	public String getCloudIconStatus() {
		return cloudIconStatus;
	}
	
	/**
	 * "Y" when the current user has clapped this cloud.
	 */
	public String getIsClap() {
		return isClap;
	}
	
	public void setIsClap(String isClap) {
		this.isClap = isClap;
	}
	
	/**
	 * "Y" to take a clap back, "N" to clap.
	 */
	public String getIsUnClap() {
		return isUnClap;
	}
	
	public void setIsUnClap(String isUnClap) {
		this.isUnClap = isUnClap;
	}
	
	public String getIsLock() {
		return isLock;
	}
	
	public void setIsLock(String isLock) {
		this.isLock = isLock;
	}
	
	public String getFromActivity() {
		return fromActivity;
	}
	
	public void setFromActivity(String fromActivity) {
		this.fromActivity = fromActivity;
	}
	
	/**
	 * "img" or "cap".
	 */
	public void setCloudType(String cloudType) {
		this.cloudType = cloudType;
	}
	
	public String getMd5File() {
		return md5File;
	}
	
	public void setMd5File(String md5File) {
		this.md5File = md5File;
	}
	
	/**
	 * Page number of a load-more request, kept as text.
	 */
	public String getCounter() {
		return counter;
	}
	
	public void setCounter(String counter) {
		this.counter = counter;
	}

}
