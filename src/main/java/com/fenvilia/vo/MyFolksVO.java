/*
 * Mutable holder with the same fields, constructors and accessors as FolksVO. Neither type extends
 * the other, so an instance of one cannot be passed where the other is expected.
 */
package com.fenvilia.vo;

public class MyFolksVO {
	private int count;
	private String friendid;
	private String userid;
	private String username;
	private String dp;
	private String folks;
	private String myfolks_num;
	private String folks_num;
	private String cvr;
	
	public MyFolksVO() {
		super();
	}
	
	public MyFolksVO(String userid) {
		super();
		this.userid = userid;
	}

	/**
	 * The number becomes part of a string id: new MyFolksVO(7) sets userid to id:7 and leaves
	 * every other field at its default.
	 */
	public MyFolksVO(int id) {
		super();
		this.userid = "id:"+id;
	}
	
	/**
	 * Sets seven fields in declaration order and leaves count at 0 and friendid null. Many String
	 * parameters sit side by side, so a swapped argument compiles without error.
	 */
	public MyFolksVO(String userid, String username, String dp, String folks, String myfolks_num, String folks_num, String cvr) {
		super();
		this.userid = userid;
		this.username = username;
		this.dp = dp;
		this.folks = folks;
		this.myfolks_num = myfolks_num;
		this.folks_num = folks_num;
		this.cvr = cvr;
	}
	
	public int getCnt() {
		return count;
	}
	
	public void setCnt(int i) {
		this.count = i;
	}
	
	public String getFriendId() {
		return friendid;
	}
	
	public void setFriendId(String friendid) {
		this.friendid = friendid;
	}
	
	public String getUserId() {
		return userid;
	}
	
	public void setUserId(String userid) {
		this.userid = userid;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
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
	 * Reads folks without a get prefix, so bean-based tools do not treat this as a getter;
	 * fenviLiaNum works the same way.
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
