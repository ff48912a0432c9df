/*
 * Holds one SETTING row as nine String fields, which stay null unless a constructor or setter
 * fills them; SettingDao copies them in and out by position and uses user_id as the table key. The
 * all-fields constructor takes its arguments in the table's column order, user_id first and
 * post_typ last, and SettingDao.readEntity relies on that order.
 */
package com.fenvilia.greendao;

/**
 * Entity for the SETTING table: the logged-in user's account, keyed by user_id.
 */
public class Setting {

    /** Not-null value. */
    private String user_id;
    private String username;
    private String fname;
    private String email;
    private String dscp;
    private String img;
    private String cvr;
    private String is_priv_acc;
    private String post_typ;

    public Setting() {
    }

    public Setting(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The arguments are positional and all Strings, so swapping two at a call site still compiles
     * and silently stores the values in the wrong columns.
     */
    public Setting(String user_id, String username, String fname, String email, String dscp, String img, String cvr, String is_priv_acc, String post_typ) {
        this.user_id = user_id;
        this.username = username;
        this.fname = fname;
        this.email = email;
        this.dscp = dscp;
        this.img = img;
        this.cvr = cvr;
        this.is_priv_acc = is_priv_acc;
        this.post_typ = post_typ;
    }

    /** Not-null value. */
    public String getUser_id() {
        return user_id;
    }

    /** Not-null value. */
    public void setUser_id(String user_id) {
        // Nothing here rejects null; a null user_id fails only when SettingDao writes it to the
        // NOT NULL key column.
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getDscp() {
        return dscp;
    }

    public void setDscp(String dscp) {
        this.dscp = dscp;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCvr() {
        return cvr;
    }

    public void setCvr(String cvr) {
        this.cvr = cvr;
    }

    public String getIs_priv_acc() {
        return is_priv_acc;
    }

    public void setIs_priv_acc(String is_priv_acc) {
        this.is_priv_acc = is_priv_acc;
    }

    public String getPost_typ() {
        return post_typ;
    }

    public void setPost_typ(String post_typ) {
        this.post_typ = post_typ;
    }

}
