/*
 * Holds two user ids, a page number and a reply APIParam, with no logic.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

/**
 * Request/result of a page of a user's clouds seen by another user.
 */
public class UserVO {
	private String userId;
	private String friendId;
	/**
	 * cnt is an int, so an unset page number reads as 0, not null.
	 */
	private int cnt;
	private APIParam apiParam;
	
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
	
	public int getCnt() {
		return cnt;
	}
	
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	
	public APIParam getApiParam() {
		return apiParam;
	}
	
	public void setApiParam(APIParam apiParam) {
		this.apiParam = apiParam;
	}

}
