package com.fenvilia.greendao;

/**
 * Entity for the CONFIG table: one value per key.
 */
public class Config {

    /** Not-null value. */
    private String key;
    /**
     * The value may be null. Only key has to be set.
     */
    private String value;

    public Config() {
    }

    public Config(String key) {
        this.key = key;
    }

    /**
     * Key is the primary key, so there is at most one row per key.
     */
    public Config(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** Not-null value. */
    public String getKey() {
        return key;
    }

    /** Not-null value. */
    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
