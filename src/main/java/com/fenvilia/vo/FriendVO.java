/*
 * Mutable holder for two user ids, a search term, a notification id, display values and an
 * APIParam reference, with no logic beyond get and set. It declares no constructor, so an instance
 * starts with every reference null and count at 0 and is filled through setters.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

public class FriendVO {
	/**
	 * apiParam, userId and friendId have no access modifier, so other classes in com.fenvilia.vo
	 * can read and write them directly without going through the accessors.
	 */
	APIParam apiParam;
	private String approveFriend_notif_id;
	private int count;
	String userId;
	String friendId;
	private String searchFriend;
	private String username;
	private String dp;
	private String folks;
	private String myfolks_num;
	private String folks_num;
	private String cvr;
	
	public APIParam getApiParam() {
		return apiParam;
	}
	
	public void setApiParam(APIParam apiParam) {
		this.apiParam = apiParam;
	}
	
	/**
	 * The accessor names differ from the fields: approveFriend_notif_id is exposed as the bean
	 * property approveNotifId, and count is exposed as cnt through getCnt.
	 */
	public String getApproveNotifId() {
		return approveFriend_notif_id;
	}
	
	public void setApproveNotifId(String approveFriend_notif_id) {
		this.approveFriend_notif_id = approveFriend_notif_id;
	}
	
	public int getCnt() {
		return count;
	}
	
	public void setCnt(int i) {
		this.count = i;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	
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
	
	public String getSearchFriend() {
		return searchFriend;
	}
	
	public void setSearchFriend(String searchFriend) {
		this.searchFriend = searchFriend;
	}
	
	public String getDp() {
		return dp;
	}
	
	public void setDp(String dp) {
		this.dp = dp;
	}
	
	public String getCvr() {
		return cvr;
	}
	
	public void setCvr(String cvr) {
		this.cvr = cvr;
	}
	
	/**
	 * Without a get prefix this is not a bean getter, so reflection-based mappers reach folks only
	 * through setFolksStatus; fenviLiaNum behaves the same way for folks_num.
	 */
	public String fenviLiaStatus() {
		return folks;
	}

	public void setFolksStatus(String folks) {
		this.folks = folks;
	}
	
	public String getMyFolksNum() {
		return myfolks_num;
	}
	
	public void setMyFolksNum(String myfolks_num) {
		this.myfolks_num = myfolks_num;
	}
	
	
	public String fenviLiaNum() {
		return folks_num;
	}
	
	public void setFolksNum(String folks_num) {
		this.folks_num = folks_num;
	}

}
