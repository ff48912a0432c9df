/*
 * Holds one postcard draft as fifteen String fields, each with a getter and setter. Three
 * constructors set nothing, only the id, or all fields. No value is parsed or validated, so
 * address parts, coordinates, price and time stay exactly as the caller passed them.
 */
package com.fenvilia.greendao;

/**
 * Entity for the PCARD_DRAFT table: a postcard saved from the postcard form.
 */
public class PcardDraft {

    /** Not-null value. */
    private String id;
    private String subject;
    private String zip_code;
    private String address;
    private String recv_name;
    private String location;
    /**
     * Longitude comes before latitude here and in the full constructor, the reverse of
     * Cloud_Draft, so positional code must follow this order.
     */
    private String longitude;
    private String latitude;
    private String postcard_id;
    private String postcard_type;
    private String friend_id;
    private String pcard_cvr;
    private String image_path;
    /**
     * price is a String, so no rounding, currency or number handling happens in this class.
     */
    private String price;
    private String time;

    /**
     * Leaves every field null, id included.
     */
    public PcardDraft() {
    }

    /**
     * Sets only the key and leaves the other fourteen fields null.
     */
    public PcardDraft(String id) {
        this.id = id;
    }

    /**
     * Arguments are assigned to fields in the same order. Because all fifteen are Strings, a
     * swapped pair such as longitude and latitude compiles and is stored without error.
     */
    public PcardDraft(String id, String subject, String zip_code, String address, String recv_name, String location, String longitude, String latitude, String postcard_id, String postcard_type, String friend_id, String pcard_cvr, String image_path, String price, String time) {
        this.id = id;
        this.subject = subject;
        this.zip_code = zip_code;
        this.address = address;
        this.recv_name = recv_name;
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
        this.postcard_id = postcard_id;
        this.postcard_type = postcard_type;
        this.friend_id = friend_id;
        this.pcard_cvr = pcard_cvr;
        this.image_path = image_path;
        this.price = price;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRecv_name() {
        return recv_name;
    }

    public void setRecv_name(String recv_name) {
        this.recv_name = recv_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPostcard_id() {
        return postcard_id;
    }

    public void setPostcard_id(String postcard_id) {
        this.postcard_id = postcard_id;
    }

    public String getPostcard_type() {
        return postcard_type;
    }

    public void setPostcard_type(String postcard_type) {
        this.postcard_type = postcard_type;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getPcard_cvr() {
        return pcard_cvr;
    }

    /**
     * pcard_cvr is stored and returned as given, with no checks in this class.
     */
    public void setPcard_cvr(String pcard_cvr) {
        this.pcard_cvr = pcard_cvr;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
