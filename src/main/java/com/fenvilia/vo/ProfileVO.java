/*
 * Mutable holder for a user's profile values, all kept as String, including member_dt, tgl_lhr and
 * the count fields, so any parsing into dates or numbers falls to the caller. Values arrive
 * through the 16-argument constructor or individual setters and leave through getters. Nothing is
 * validated or derived.
 */
package com.fenvilia.vo;

public class ProfileVO {
	/**
	 * myfolks_sts is not a parameter of the full constructor; only setMyFolksStatus sets it, and
	 * it stays null otherwise.
	 */
	private String myfolks_sts;
	private String user_id;
	private String username;
	private String xxxx;
	private String member_dt;
	private String fname;
	private String email;
	private String tgl_lhr; 
	private String text;
	private String pic;
	private String cover;
	private String locks;
	private String defpos;
	private String friend_id;
	private String myfolks_num;
	private String folks_num;
	private String totalpost;
    
	public ProfileVO() {
		super();
	}
	
	public ProfileVO(String userId) {
		super();
		this.user_id = userId;
	}

	/**
	 * Assigns 16 fields in parameter order, all of type String, so a swapped pair at a call site
	 * compiles and lands in the wrong fields. The super() call is implicit here and has the same
	 * effect as in the other constructors.
	 */
	public ProfileVO(String user_id, String username, String xxxx, String member_dt, String fname, String email,
		String tgl_lhr, String text, String pic, String cover, String locks, String defpos, String friend_id,
		String myfolks_num, String folks_num, String totalPost) {
		this.user_id = user_id;
		this.username = username;
		this.xxxx = xxxx;
		this.member_dt = member_dt;
		this.fname = fname;
		this.email = email;
		this.tgl_lhr = tgl_lhr;
		this.text = text;
		this.pic = pic;
		this.cover = cover;
		this.locks = locks;
		this.defpos = defpos;
		this.friend_id = friend_id;
		this.myfolks_num = myfolks_num;
		this.folks_num = folks_num;
		// The parameter is named totalPost while the field is totalpost; getTotalPost and
		// setTotalPost use the camel-case form.
		this.totalpost = totalPost;
	}
	
	public String getMyFolksStatus() {
		return myfolks_sts;
	}
	
	public void setMyFolksStatus(String myfolks_status) {
		this.myfolks_sts = myfolks_status;
	}
	
	public String getMyFolksNum() {
		return myfolks_num;
	}
	
	public void setMyFolksNum(String myfolks_num) {
		this.myfolks_num = myfolks_num;
	}
	
	/**
	 * There is no get prefix, so bean introspection reports folksNum as write-only through
	 * setFolksNum.
	 */
	public String fenviLiaNum() {
		return folks_num;
	}
	
	public void setFolksNum(String folks_num) {
		this.folks_num = folks_num;
	}
	
	public void setTotalPost(String totalPost) {
		this.totalpost = totalPost;
	}
		
	public  String getTotalPost() {
		return totalpost;
	}
	
	public String getFriendId() {
		return friend_id;
	}
	
	public void setFriendId(String friendId) {
		this.friend_id = friendId;
	}

	public String getUserId() {
		return user_id;
	}
	
	public void setUserId(String userId) {
		this.user_id = userId;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getXxxx() {
		return xxxx;
	}
	
	public void setXxxx(String xxxx) {
		this.xxxx = xxxx;
	}
	
	/**
	 * The accessors expose member_dt as memberDt and defpos as defPos, so mapping by field name
	 * and mapping by property name produce different keys.
	 */
	public String getMemberDt() {
		return member_dt;
	}
	
	public void setMemberDt(String member_dt) {
		this.member_dt = member_dt;
	}
	
	public String getFname() {
		return fname;
	}
	
	public void setFname(String fname) {
		this.fname = fname;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getTgl_lhr() {
		return tgl_lhr;
	}
	
	public void setTgl_lhr(String tgl_lhr) {
		this.tgl_lhr = tgl_lhr;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getPic() {
		return pic;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public String getCover() {
		return cover;
	}
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getLocks() {
		return locks;
	}
	
	public void setLocks(String locks) {
		this.locks = locks;
	}
	
	public String getDefPos() {
		return defpos;
	}
	
	public void setDefPos(String defpos) {
		this.defpos  = defpos ;
	}
}
