/*
 * Holds five sign-up strings with no logic. Nothing here compares password with rePassword or
 * checks the email, so those checks fall to the code that reads it.
 */
package com.fenvilia.vo;

/**
 * Sign-up form data; rePassword is only checked locally.
 */
public class RegistrationVO {
	private String username;
	private String email;
	private String password;
	private String rePassword;
	private String fullname;
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getEmail() {
		return email;
	}
	
	/**
	 * The email is stored as typed, not trimmed or lower-cased.
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getRePassword() {
		return rePassword;
	}
	
	public void setRePassword(String rePassword) {
		this.rePassword = rePassword;
	}
	
	public String getFullname() {
		return fullname;
	}
	
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

}
