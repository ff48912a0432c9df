/*
 * Mutable holder for a notification record: its id, type, owning user id, related entity id, date
 * and read flag. Values are set by a constructor or setter and returned unchanged.
 */
package com.fenvilia.vo;

import java.util.Date;

public class NotificationVO {
	private String notif_id;
    private String notif_type;
    private String userid; 
    private String entity_id;
    /**
     * getNotif_date hands back this same Date object, so a caller that mutates it changes the
     * stored value.
     */
    private Date notif_date;
    /**
     * This is a Boolean wrapper, so an unset flag is null, and unboxing it, as in if
     * (vo.getRead()), throws a NullPointerException.
     */
    private Boolean read;
    
    public NotificationVO() {
		super();
	}
    
    public NotificationVO(String notif_id) {
		super();
		this.notif_id = notif_id;
	}
    
	public NotificationVO(String notif_id, String notif_type, String userid, String entity_id, Date notif_date, Boolean read) {
		super();
		this.notif_id = notif_id;
		this.notif_type = notif_type;
		this.userid = userid;
		this.entity_id = entity_id;
		this.notif_date = notif_date;
		this.read = read;
	}

	public String getNotif_id() {
		return notif_id;
	}

	public void setNotif_id(String notif_id) {
		this.notif_id = notif_id;
	}

	public String getNotif_type() {
		return notif_type;
	}

	public void setNotif_type(String notif_type) {
		this.notif_type = notif_type;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getEntity_id() {
		return entity_id;
	}

	public void setEntity_id(String entity_id) {
		this.entity_id = entity_id;
	}

	public Date getNotif_date() {
		return notif_date;
	}

	public void setNotif_date(Date notif_date) {
		this.notif_date = notif_date;
	}

	public Boolean getRead() {
		return read;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}
}
