package com.fenvilia.vo;

/**
 * A scanned cloud icon code: icon or group id, group flag and sequence.
 */
public class CloudIconBarcodeVO {
	/**
	 * An icon id or a group id, as isGroup says.
	 */
	private String id;
	private String userId;
	private String isGroup;
	/**
	 * Kept as text; nothing is parsed here.
	 */
	private String seq;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getIsGroup() {
		return isGroup;
	}
	
	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}
	
	public String getSeq() {
		return seq;
	}
	
	public void setSeq(String seq) {
		this.seq = seq;
	}

}
