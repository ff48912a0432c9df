/*
 * Holds one row of the FOLKS table as seven String fields, with userid as the key that FolksDao
 * uses. Three accessors use other names: fenviLia_num returns folks_num, and both fenviLia and
 * fenviLiaStatus return folks.
 */
package com.fenvilia.greendao;

public class Folks {

    private String userid;
    private String username;
    private String dp;
    private String cvr;
    private String folks_num;
    private String myfolks_num;
    private String folks;

    public Folks() {
    }

    /**
     * Sets only the key; the six other fields stay null, and FolksDao stores those as SQL NULL.
     */
    public Folks(String userid) {
        this.userid = userid;
    }

    public Folks(String userid, String username, String dp, String cvr, String folks_num, String myfolks_num, String folks) {
        this.userid = userid;
        this.username = username;
        this.dp = dp;
        this.cvr = cvr;
        this.folks_num = folks_num;
        this.myfolks_num = myfolks_num;
        this.folks = folks;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getCvr() {
        return cvr;
    }

    public void setCvr(String cvr) {
        this.cvr = cvr;
    }

    /**
     * Getter for folks_num. FolksDao.bindValues reads the FOLKS_NUM value through it, so renaming
     * it means changing that call too.
     */
    public String fenviLia_num() {
        return folks_num;
    }

    public void setFolks_num(String folks_num) {
        this.folks_num = folks_num;
    }

    public String getMyfolks_num() {
        return myfolks_num;
    }

    public void setMyfolks_num(String myfolks_num) {
        this.myfolks_num = myfolks_num;
    }

    /**
     * FolksDao binds the FOLKS column from this value.
     */
    public String fenviLia() {
        return folks;
    }

    public void setFolks(String folks) {
        this.folks = folks;
    }

    /**
     * Alias over the same folks field as fenviLia. Writing through either accessor changes the
     * value seen by both.
     */
    public String fenviLiaStatus() {
        return folks;
    }

    public void setFolksStatus(String folks) {
        this.folks = folks;
    }

}
