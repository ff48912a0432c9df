/*
 * Holds one draft as thirteen String fields, which Cloud_DraftDao reads and writes through these
 * getters and setters and through the full constructor. Every value is kept as text without
 * parsing or checks, including the coordinates, the lock flag and the time.
 */
package com.fenvilia.greendao;

/**
 * Entity for the CLOUD__DRAFT table: a cloud saved from the compose screen.
 */
public class Cloud_Draft {

    /** Not-null value. */
    private String id;
    private String user_id;
    private String image_path;
    private String mention_users;
    private String caption;
    private String location;
    private String is_lock;
    private String cloud_icon_id;
    private String cloud_icon_path;
    /**
     * Coordinates are Strings here and in the table, so their number format is whatever the setter
     * received.
     */
    private String latitude;
    private String longitude;
    private String postcard_id;
    private String time;

    /**
     * Leaves every field null, id included. Since CLOUD__DRAFT's primary key is NOT NULL, id must
     * be set before this object can be inserted.
     */
    public Cloud_Draft() {
    }

    /**
     * Sets only the key and leaves the other twelve fields null.
     */
    public Cloud_Draft(String id) {
        this.id = id;
    }

    /**
     * Parameter order is the table's column order. Cloud_DraftDao.readEntity passes cursor columns
     * offset+0 to offset+12 positionally, so reordering parameters here would silently move values
     * between fields, since all are Strings.
     */
    public Cloud_Draft(String id, String user_id, String image_path, String mention_users, String caption, String location, String is_lock, String cloud_icon_id, String cloud_icon_path, String latitude, String longitude, String postcard_id, String time) {
        this.id = id;
        this.user_id = user_id;
        this.image_path = image_path;
        this.mention_users = mention_users;
        this.caption = caption;
        this.location = location;
        this.is_lock = is_lock;
        this.cloud_icon_id = cloud_icon_id;
        this.cloud_icon_path = cloud_icon_path;
        this.latitude = latitude;
        this.longitude = longitude;
        this.postcard_id = postcard_id;
        this.time = time;
    }

    /** Not-null value. */
    public String getId() {
        return id;
    }

    /** Not-null value. */
    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getMention_users() {
        return mention_users;
    }

    public void setMention_users(String mention_users) {
        this.mention_users = mention_users;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getCloud_icon_id() {
        return cloud_icon_id;
    }

    public void setCloud_icon_id(String cloud_icon_id) {
        this.cloud_icon_id = cloud_icon_id;
    }

    public String getCloud_icon_path() {
        return cloud_icon_path;
    }

    public void setCloud_icon_path(String cloud_icon_path) {
        this.cloud_icon_path = cloud_icon_path;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPostcard_id() {
        return postcard_id;
    }

    public void setPostcard_id(String postcard_id) {
        this.postcard_id = postcard_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
