/*
 * Mutable holder for one record's 24 values, filled all at once by the full constructor or
 * piecewise through setters, then read back through matching getters. No method checks or
 * transforms a value. Every field is a wrapper or reference type, so anything never set reads as
 * null rather than zero or false. The only behaviour beyond storage is toString.
 */
package com.fenvilia.vo;

import java.util.Date;

public class FolksCloudVO {
	
    private String id;
    private String userid;
    private String txt;
    private String pict;
    private String voice;
    private String hands;
    private String loc;
    /**
     * The Date is stored and returned as the same object the caller passed, so calling setTime on
     * it later alters this record too.
     */
    private Date post_date;
    private String mention;
    /**
     * Integer rather than int, so unboxing an unset getFirst_post() into an int throws a
     * NullPointerException; the same holds for the other Integer fields and for is_response.
     */
    private Integer first_post;
    private String id_flag;
    private Integer pst; 
    private String mood;
    private String cloud;
    private String spm;
    private Integer clk;
    private Integer cds;
    private Integer crs;
    private Integer cpl;
    private Integer cvw;
    private Integer post_stats;
    private Integer fpl;
    private String pvt;
    private Boolean is_response;
    
    public FolksCloudVO() {
		super();
	}
    
    /**
     * Sets only id; the other 23 fields stay null until their setters run.
     */
    public FolksCloudVO(String id) {
		super();
		this.id = id;
	}
    
	/**
	 * Arguments are assigned in field declaration order. Neighbouring parameters often share a
	 * type, as in the runs of String and Integer, so swapping two at a call site still compiles
	 * and silently fills the wrong fields.
	 */
	public FolksCloudVO(String id, String userid, String txt, String pict, String voice,
			String hands, String loc, Date post_date, String mention, Integer first_post, String id_flag, Integer pst, 
			String mood, String cloud, String spm, Integer clk, Integer cds, Integer crs, Integer cpl, Integer cvw,
			Integer post_stats, Integer fpl, String pvt, Boolean is_response) {
		super();
		this.id = id;
		this.userid = userid;
		this.txt = txt;
		this.pict = pict;
		this.voice = voice;
		this.hands = hands;
		this.loc = loc;
		this.post_date = post_date;
		this.mention = mention;
		this.first_post = first_post;
		this.id_flag = id_flag;
		this.pst = pst;
		this.mood = mood;
		this.cloud = cloud;
		this.spm = spm;
		this.clk = clk;
		this.cds = cds;
		this.crs = crs;
		this.cpl = cpl;
		this.cvw = cvw;
		this.post_stats = post_stats;
		this.fpl = fpl;
		this.pvt = pvt;
		this.is_response = is_response;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getPict() {
		return pict;
	}

	public void setPict(String pict) {
		this.pict = pict;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getHands() {
		return hands;
	}

	public void setHands(String hands) {
		this.hands = hands;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	/**
	 * With the underscore kept, JavaBeans introspection names this property post_date rather than
	 * postDate; first_post, id_flag, post_stats and is_response follow the same pattern.
	 */
	public Date getPost_date() {
		return post_date;
	}

	public void setPost_date(Date post_date) {
		this.post_date = post_date;
	}

	public String getMention() {
		return mention;
	}

	public void setMention(String mention) {
		this.mention = mention;
	}

	public Integer getFirst_post() {
		return first_post;
	}

	public void setFirst_post(Integer first_post) {
		this.first_post = first_post;
	}

	public String getId_flag() {
		return id_flag;
	}

	public void setId_flag(String id_flag) {
		this.id_flag = id_flag;
	}

	public Integer getPst() {
		return pst;
	}

	public void setPst(Integer pst) {
		this.pst = pst;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public String getCloud() {
		return cloud;
	}

	public void setCloud(String cloud) {
		this.cloud = cloud;
	}

	public String getSpm() {
		return spm;
	}

	public void setSpm(String spm) {
		this.spm = spm;
	}

	public Integer getClk() {
		return clk;
	}

	public void setClk(Integer clk) {
		this.clk = clk;
	}

	public Integer getCds() {
		return cds;
	}

	public void setCds(Integer cds) {
		this.cds = cds;
	}

	public Integer getCrs() {
		return crs;
	}

	public void setCrs(Integer crs) {
		this.crs = crs;
	}

	public Integer getCpl() {
		return cpl;
	}

	public void setCpl(Integer cpl) {
		this.cpl = cpl;
	}

	public Integer getCvw() {
		return cvw;
	}

	public void setCvw(Integer cvw) {
		this.cvw = cvw;
	}


	public Integer getPost_stats() {
		return post_stats;
	}

	public void setPost_stats(Integer post_stats) {
		this.post_stats = post_stats;
	}

	public Integer getFpl() {
		return fpl;
	}

	public void setFpl(Integer fpl) {
		this.fpl = fpl;
	}

	public String getPvt() {
		return pvt;
	}

	public void setPvt(String pvt) {
		this.pvt = pvt;
	}

	public Boolean getIs_response() {
		return is_response;
	}

	public void setIs_response(Boolean is_response) {
		this.is_response = is_response;
	}

	/**
	 * Yields the id alone, so two instances with equal ids print the same, and one built with the
	 * no-arg constructor returns null here.
	 */
	@Override
	public String toString() {
		return this.id;
	}

}
