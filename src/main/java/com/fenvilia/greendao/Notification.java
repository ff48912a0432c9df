/*
 * Holds one notification record of ten fields, with a no-argument constructor, a constructor
 * taking only notif_id, an all-field constructor, and a getter and setter for each field. Every
 * field is a String except read, which is a Boolean and can hold null as well as true or false.
 * Nothing here checks or converts values.
 */
package com.fenvilia.greendao;

public class Notification {

    private String notif_id;
    private String notif_type;
    private String userid;
    private String entity_id;
    /**
     * notif_date is kept as text and the code imposes no date format, so any comparison of it is a
     * string comparison unless it is parsed first.
     */
    private String notif_date;
    /**
     * A boxed Boolean: unboxing getRead() into a boolean throws NullPointerException when read was
     * never set.
     */
    private Boolean read;
    private String pic;
    private String username;
    private String cloudCaption;
    private String cloudImage;

    public Notification() {
    }

    public Notification(String notif_id) {
        this.notif_id = notif_id;
    }

    /**
     * Arguments are positional, and read, the sixth, is the only one that is not a String, so any
     * two of the others can be swapped without a compile error.
     */
    public Notification(String notif_id, String notif_type, String userid, String entity_id, String notif_date, Boolean read, String pic, String username, String cloudCaption, String cloudImage) {
        this.notif_id = notif_id;
        this.notif_type = notif_type;
        this.userid = userid;
        this.entity_id = entity_id;
        this.notif_date = notif_date;
        this.read = read;
        this.pic = pic;
        this.username = username;
        this.cloudCaption = cloudCaption;
        this.cloudImage = cloudImage;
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

    public String getNotif_date() {
        return notif_date;
    }

    public void setNotif_date(String notif_date) {
        this.notif_date = notif_date;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCloudCaption() {
        return cloudCaption;
    }

    public void setCloudCaption(String cloudCaption) {
        this.cloudCaption = cloudCaption;
    }

    public String getCloudImage() {
        return cloudImage;
    }

    public void setCloudImage(String cloudImage) {
        this.cloudImage = cloudImage;
    }
}
