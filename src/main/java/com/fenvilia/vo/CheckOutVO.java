/*
 * Holds one checkout request as four String fields with plain accessors. Nothing is checked or
 * converted, so amount stays text and any parsing falls to the code that reads it.
 */
package com.fenvilia.vo;

/**
 * Checkout request of one item (postcard or cloud icon) as plain Strings.
 */
public class CheckOutVO {
	private String userId;
	private String itemType;
	private String itemId;
	private String amount;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getItemType() {
		return itemType;
	}
	
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	
	public String getItemId() {
		return itemId;
	}
	
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public String getAmount() {
		return amount;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}

}
