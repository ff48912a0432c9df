/*
 * Holds a request (user id, search text, page counter) and one result (the APIParam plus a friend
 * id, picture and full name). They are plain fields with no logic, and unset fields stay null.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

/**
 * A folk a postcard can be sent to, and the request/result of a search or page.
 */
public class PostcardSelectUserVO {
	private String userId;
	private String search;
	private String counter;
	private APIParam apiParam;
	private String friendId;
	private String picture;
	private String fullname;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getSearch() {
		return search;
	}
	
	/**
	 * The search text is stored as given, with no trimming; an empty or null value is passed on
	 * unchanged.
	 */
	public void setSearch(String search) {
		this.search = search;
	}
	
	public String getCounter() {
		return counter;
	}
	
	public void setCounter(String counter) {
		this.counter = counter;
	}
	
	public APIParam getApiParam() {
		return apiParam;
	}
	
	public void setApiParam(APIParam apiParam) {
		this.apiParam = apiParam;
	}
	
	public String getFriendId() {
		return friendId;
	}
	
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	
	public String getPicture() {
		return picture;
	}
	
	public void setPicture(String picture) {
		this.picture = picture;
	}
	
	public String getFullname() {
		return fullname;
	}
	
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

}
