/*
 * Holds one postcard design's strings (id, sequence, price, front and back images, title, cloud
 * icon path and id, designer) next to the request fields userId, search and counter, and an
 * APIParam for the reply. Every field is filled and read through plain accessors with no logic.
 * Numeric-looking values such as counter, sequence and price are kept as strings, so any
 * arithmetic needs parsing by the caller, and a bad number fails there, not here.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

/**
 * One postcard design of the catalogue, and the request/result of a catalogue page.
 */
public class PostcardDataVO {
	private String userId;
	private String search;
	private String counter;
	private String postcardId;
	private String sequence;
	private String price;
	private String frontsidePostcard;
	private String backsidePostcard;
	private String title;
	private String cloudIconPath;
	private String cloudIconId;
	private String designerUser;
	private APIParam apiParam;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getSearch() {
		return search;
	}
	
	public void setSearch(String search) {
		this.search = search;
	}
	
	public String getCounter() {
		return counter;
	}
	
	/**
	 * counter is a string page number, and nothing here checks that it parses.
	 */
	public void setCounter(String counter) {
		this.counter = counter;
	}
	
	public String getPostcardId() {
		return postcardId;
	}
	
	public void setPostcardId(String postcardId) {
		this.postcardId = postcardId;
	}
	
	public String getSequence() {
		return sequence;
	}
	
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	public String getPrice() {
		return price;
	}
	
	/**
	 * price stays as the text given, with no currency or format applied.
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getFrontsidePostcard() {
		return frontsidePostcard;
	}
	
	public void setFrontsidePostcard(String frontsidePostcard) {
		this.frontsidePostcard = frontsidePostcard;
	}
	
	public String getBacksidePostcard() {
		return backsidePostcard;
	}
	
	public void setBacksidePostcard(String backsidePostcard) {
		this.backsidePostcard = backsidePostcard;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getCloudIconPath() {
		return cloudIconPath;
	}
	
	public void setCloudIconPath(String cloudIconPath) {
		this.cloudIconPath = cloudIconPath;
	}
	
	public String getCloudIconId() {
		return cloudIconId;
	}
	
	public void setCloudIconId(String cloudIconId) {
		this.cloudIconId = cloudIconId;
	}
	
	public String getDesignerUser() {
		return designerUser;
	}
	
	public void setDesignerUser(String designerUser) {
		this.designerUser = designerUser;
	}
	
	public APIParam getApiParam() {
		return apiParam;
	}
	
	/**
	 * The APIParam is stored as given, so this holder and the caller share the same object.
	 */
	public void setApiParam(APIParam apiParam) {
		this.apiParam = apiParam;
	}

}
