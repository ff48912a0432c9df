package com.fenvilia.vo;

/**
 * One user who clapped a cloud; cloudId is the request key for the clap list.
 */
public class ClapVO {
	/**
	 * Set on a request; rows of the clap list carry the clapping user.
	 */
	private String cloudId;
	private String friendId;
	private String fullname;
	private String picture;
	private String myfolksNumber;
	private String folksNumber;
	
	public String getCloudId() {
		return cloudId;
	}
	
	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}
	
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
	
	public String getPicture() {
		return picture;
	}
	
	public void setPicture(String picture) {
		this.picture = picture;
	}
	
	public String getMyfolksNumber() {
		return myfolksNumber;
	}
	
	public void setMyfolksNumber(String myfolksNumber) {
		this.myfolksNumber = myfolksNumber;
	}
	
	/**
	 * The getter reads folksNumber under the name fenviLiaNumber().
	 */
	public String fenviLiaNumber() {
		return folksNumber;
	}
	
	/**
	 * The setter keeps the folksNumber name while the getter is fenviLiaNumber(), so tools that
	 * pair getX with setX see two separate properties.
	 */
	public void setFolksNumber(String folksNumber) {
		this.folksNumber = folksNumber;
	}

}
