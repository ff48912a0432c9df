/*
 * Mutable holder for five String values describing a postcard. It has only the implicit no-arg
 * constructor, so every field starts null until its setter runs.
 */
package com.fenvilia.vo;

public class PostcardDetailVO {
	/**
	 * These fields are package-private, so other classes in com.fenvilia.vo can bypass the
	 * accessors and use them directly.
	 */
	String postcardId;
	String subject;
	String frontsidePostcard;
	String backsidePostcard;
	String handwriting;
	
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
	
	public String getPostcardId() {
		return postcardId;
	}
	
	public void setPostcardId(String postcardId) {
		this.postcardId = postcardId;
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

}
