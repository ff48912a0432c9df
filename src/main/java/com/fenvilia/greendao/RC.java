package com.fenvilia.greendao;

/**
 * Entity for the RC table. rc_code is the primary key and must be set before saving.
 */
public class RC {

    /** Not-null value. */
    private String rc_code;
    private String dscp;

    public RC() {
    }

    public RC(String rc_code) {
        this.rc_code = rc_code;
    }

    /**
     * Argument order matches RCDao.readEntity: rc_code at offset 0, then dscp at offset 1.
     */
    public RC(String rc_code, String dscp) {
        this.rc_code = rc_code;
        this.dscp = dscp;
    }

    /** Not-null value. */
    public String getRc_code() {
        return rc_code;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRc_code(String rc_code) {
        this.rc_code = rc_code;
    }

    public String getDscp() {
        return dscp;
    }

    public void setDscp(String dscp) {
        this.dscp = dscp;
    }

}
