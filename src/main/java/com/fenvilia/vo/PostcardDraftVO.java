/*
 * Holds one saved draft as fifteen strings with no logic: its id and date, subject, receiver name,
 * address, zip code and place, coordinates, the chosen postcard's id, type and price, the friend
 * it goes to, the cover image and the local handwriting file path. Every value stays text,
 * coordinates and price included. A reader must parse them and handle nulls, since unset fields
 * are null.
 */
package com.fenvilia.vo;

/**
 * One saved postcard draft (a PcardDraft row) as listed by the draft screen;
 * frontsidePostcard is the cover and handwritingPath the local handwriting file.
 */
public class PostcardDraftVO {
	private String id;
	private String subject;
	private String zipcode;
	private String address;
	private String recvName;
	private String location;
	private String longitude;
	private String latitude;
	private String postcardId;
	private String postcardType;
	private String friendId;
	private String frontsidePostcard;
	private String handwritingPath;
	private String price;
	private String pcardDate;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getZipcode() {
		return zipcode;
	}
	
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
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
	
	public String getLongitude() {
		return longitude;
	}
	
	/**
	 * Longitude and latitude are separate strings, and nothing ties their setters together, so one
	 * can be set without the other.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public String getLatitude() {
		return latitude;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public String getPostcardId() {
		return postcardId;
	}
	
	public void setPostcardId(String postcardId) {
		this.postcardId = postcardId;
	}
	
	public String getPostcardType() {
		return postcardType;
	}
	
	public void setPostcardType(String postcardType) {
		this.postcardType = postcardType;
	}
	
	public String getFriendId() {
		return friendId;
	}
	
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	
	public String getFrontsidePostcard() {
		return frontsidePostcard;
	}
	
	public void setFrontsidePostcard(String frontsidePostcard) {
		this.frontsidePostcard = frontsidePostcard;
	}
	
	public String getHandwritingPath() {
		return handwritingPath;
	}
	
	/**
	 * The path is stored as given, and this holder neither checks nor reads the file.
	 */
	public void setHandwritingPath(String handwritingPath) {
		this.handwritingPath = handwritingPath;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getPcardDate() {
		return pcardDate;
	}
	
	/**
	 * The date is kept as text in whatever format the setter got.
	 */
	public void setPcardDate(String pcardDate) {
		this.pcardDate = pcardDate;
	}

}
