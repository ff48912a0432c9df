package com.fenvilia.vo;

/**
 * Email of the account whose password is to be reset.
 */
public class ForgetPasswordVO {
	/**
	 * Kept exactly as set; this class does no trimming or format check.
	 */
	private String email;
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

}
