/*
 * Holds the user id list of a request and, for one user, a friend id, full name, picture and two
 * numbers. All are plain strings with no logic or checks, and unset fields stay null.
 */
package com.fenvilia.vo;

import java.util.ArrayList;

/**
 * A user mentioned in a cloud; userIdList holds the ids of the mention request.
 */
public class MentionVO {
	private ArrayList<String> userIdList;
	private String friendId;
	private String fullname;
	private String picture;
	private String myfolksNumber;
	private String folksNumber;
	
	public ArrayList<String> getUserIdList() {
		return userIdList;
	}
	
	/**
	 * The list is kept by reference, so the caller's later changes to it show through
	 * getUserIdList.
	 */
	public void setUserIdList(ArrayList<String> userIdList) {
		this.userIdList = userIdList;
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
	
	public void setFolksNumber(String folksNumber) {
		this.folksNumber = folksNumber;
	}

}
