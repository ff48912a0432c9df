/*
 * Pairs a folk's ids, name and picture with a flag for the mention list. The four Strings pass
 * through unchanged.
 */
package com.fenvilia.vo;

/**
 * A folk that can be mentioned in a cloud, with its selection state in the list.
 */
public class CloudMentionUserVO {
	private String userId;
	private String friendId;
	private String fullname;
	private String profPic;
	/**
	 * selected is the only non-String field. It starts as false and records whether this folk is
	 * ticked in the list.
	 */
	private boolean selected;
	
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
	
	public String getFullname() {
		return fullname;
	}
	
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	
	public String getProfPic() {
		return profPic;
	}
	
	public void setProfPic(String profPic) {
		this.profPic = profPic;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
