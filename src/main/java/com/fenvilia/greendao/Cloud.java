/*
 * Holds one record as eleven String fields, with a no-argument constructor, an id-only
 * constructor, an all-field constructor, and a getter and setter for each field. DaoMaster and
 * DaoSession register this type together with CloudDao, whose mapping decides how the fields reach
 * the database. Nothing here validates or converts values, so null is accepted for every field.
 */
package com.fenvilia.greendao;

public class Cloud {

    private String id;
    private String fullname;
    private String piclocal;
    private String cap;
    private String img;
    /**
     * Stored as text like every field here, so clap_num, mention_num and resp_num must be parsed
     * by callers before any arithmetic.
     */
    private String clap_num;
    private String mention_num;
    private String resp_num;
    private String userId;
    /**
     * isClap is a String, not a boolean, and the code sets no rule on which strings it may hold.
     */
    private String isClap;
    private String mentions;

    public Cloud() { }

    /**
     * Sets only id; the other ten fields stay null until a setter is called.
     */
    public Cloud(String id) {
        this.id = id;
    }

    /**
     * Every argument is a String and they are positional, so swapping two of them still compiles;
     * keep this order matched to any code that builds a Cloud from cursor columns.
     */
    public Cloud(String id, String fullname, String piclocal, String cap, String img, String clap_num, String mention_num, String resp_num, String userId, String isClap, String mentions) {
        this.id = id;
        this.fullname = fullname;
        this.piclocal = piclocal;
        this.cap = cap;
        this.img = img;
        this.clap_num = clap_num;
        this.mention_num = mention_num;
        this.resp_num = resp_num;
        this.userId = userId;
        this.isClap = isClap;
        this.mentions = mentions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPiclocal() {
        return piclocal;
    }

    public void setPiclocal(String piclocal) {
        this.piclocal = piclocal;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getClap_num() {
        return clap_num;
    }

    public void setClap_num(String clap_num) {
        this.clap_num = clap_num;
    }

    public String getMention_num() {
        return mention_num;
    }

    public void setMention_num(String mention_num) {
        this.mention_num = mention_num;
    }

    public String getResp_num() {
        return resp_num;
    }

    public void setResp_num(String resp_num) {
        this.resp_num = resp_num;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsClap() {
        return isClap;
    }

    public void setIsClap(String isClap) {
        this.isClap = isClap;
    }

    public String getMentions() {
        return mentions;
    }

    public void setMentions(String mentions) {
        this.mentions = mentions;
    }
}
