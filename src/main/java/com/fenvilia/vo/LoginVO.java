/*
 * Holds four strings with no checks or logic: the username and password to log in with, a
 * registration id and a user id. Unset fields stay null.
 */
package com.fenvilia.vo;

/**
 * Login and logout request: credentials, GCM registration id and user id.
 */
public class LoginVO {
	private String username;
	private String password;
	private String regId;
	private String userId;
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getRegId() {
		return regId;
	}
	
	public void setRegId(String regId) {
		this.regId = regId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
