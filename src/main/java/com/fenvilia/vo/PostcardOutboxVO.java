/*
 * Holds one sent postcard as eighteen strings and an APIParam, with no logic. The request fields
 * are the user id, a page counter and isOnline; the APIParam holds the reply; the rest describe
 * one postcard, from its id to its zip code. postcardId, price and title can be set but not read
 * through this class. sender can be read, but no method here assigns it, so getSender returns null
 * unless the field is filled some other way.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

/**
 * One sent postcard, and the request/result of an outbox page or delete.
 */
public class PostcardOutboxVO {
	private String id;
	private String userId;
	/**
	 * isOnline is a string flag, and its values are not checked here.
	 */
	private String isOnline;
	private String counter;
	/**
	 * Held by reference; setting it does not copy the reply.
	 */
	private APIParam apiParam;
	private String friendId;
	private String postcardId;
	private String frontsidePostcard;
	private String sender;
	private String recvName;
	private String location;
	private String price;
	private String title;
	private String picture;
	private String handwriting;
	private String subject;
	private String pcardDate;
	private String address;
	private String zipcode;
	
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
	
	public String getIsOnline() {
		return isOnline;
	}
	
	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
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
	
	/**
	 * postcardId can only be written through this class.
	 */
	public void setPostcardId(String postcardId) {
		this.postcardId = postcardId;
	}
	
	public String getFrontsidePostcard() {
		return frontsidePostcard;
	}
	
	public void setFrontsidePostcard(String frontsidePostcard) {
		this.frontsidePostcard = frontsidePostcard;
	}
	
	public String getSender() {
		return sender;
	}
	
	public String getRecvName() {
		return recvName;
	}
	
	public void setRecvName(String recvName) {
		this.recvName = recvName;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getPicture() {
		return picture;
	}
	
	public void setPicture(String picture) {
		this.picture = picture;
	}
	
	public String getHandwriting() {
		return handwriting;
	}
	
	public void setHandwriting(String handwriting) {
		this.handwriting = handwriting;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getPcardDate() {
		return pcardDate;
	}
	
	/**
	 * The date is kept as text, with no parsing or format.
	 */
	public void setPcardDate(String pcardDate) {
		this.pcardDate = pcardDate;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getZipcode() {
		return zipcode;
	}
	
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

}
