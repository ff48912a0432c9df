/*
 * Holds plain string fields for one looked-up contact, plus userId and emailList as the input of
 * the lookup. There is no logic or checking, so each value is whatever the last setter call left,
 * and null if none was made.
 */
package com.fenvilia.vo;

import java.util.ArrayList;

/**
 * A phone contact matched against the app users; userId and emailList form the request.
 */
public class ListContactFromHPVO {
	private String userId;
	private ArrayList<String> emailList;
	private String email;
	private String fullName;
	private String pic;
	private String myFolksNum;
	private String folksNum;
	private String friendId;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public ArrayList<String> getEmailList() {
		return emailList;
	}
	
	/**
	 * The list is kept by reference, not copied, so later changes to the caller's list show
	 * through getEmailList.
	 */
	public void setEmailList(ArrayList<String> emailList) {
		this.emailList = emailList;
	}
	
	/**
	 * email can only be written through this class.
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getFullName() {
		return fullName;
	}
	
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	public String getPic() {
		return pic;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public String getMyFolksNum() {
		return myFolksNum;
	}
	
	public void setMyFolksNum(String myFolksNum) {
		this.myFolksNum = myFolksNum;
	}
	
	/**
	 * The getter reads folksNum under the name fenviLiaNum().
	 */
	public String fenviLiaNum() {
		return folksNum;
	}
	
	public void setFolksNum(String folksNum) {
		this.folksNum = folksNum;
	}
	
	public String getFriendId() {
		return friendId;
	}
	
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

}
