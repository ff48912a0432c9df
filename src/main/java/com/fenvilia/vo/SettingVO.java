/*
 * Holds ten strings with no logic or checks. They cover the account fields, the privacy and
 * post-type flags, the profile text and the three entries of a password change. Unset fields stay
 * null.
 */
package com.fenvilia.vo;

/**
 * Account settings of the user: account data, about me and a password change.
 */
public class SettingVO {
	private String userId;
	private String username;
	private String email;
	/**
	 * Kept as text and not checked, so a value other than the two documented ones is stored as
	 * given.
	 */
	private String isPrivacyAccount;
	private String postType;
	private String fullName;
	/**
	 * description holds free text and is stored as given.
	 */
	private String description;
	private String currentPassword;
	/**
	 * Nothing here checks that newPassword and verifyPassword match, or that either differs from
	 * currentPassword.
	 */
	private String newPassword;
	private String verifyPassword;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * "1" for a private account, "0" otherwise.
	 */
	public String getIsPrivacyAccount() {
		return isPrivacyAccount;
	}
	
	public void setIsPrivacyAccount(String isPrivacyAccount) {
		this.isPrivacyAccount = isPrivacyAccount;
	}
	
	/**
	 * "1" protected posts, "0" public.
	 */
	public String getPostType() {
		return postType;
	}
	
	public void setPostType(String postType) {
		this.postType = postType;
	}
	
	public String getFullName() {
		return fullName;
	}
	
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getCurrentPassword() {
		return currentPassword;
	}
	
	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}
	
	public String getNewPassword() {
		return newPassword;
	}
	
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	
	public String getVerifyPassword() {
		return verifyPassword;
	}
	
	public void setVerifyPassword(String verifyPassword) {
		this.verifyPassword = verifyPassword;
	}

}
