/*
 * Holds a flat set of string fields: ids, icon, user names and picture, image, caption, message,
 * clap, mention and response counts, location, two dates, a counter, and an APIParam. Each field
 * has a getter and setter that store and return the value unchanged. No constructor is declared,
 * so all fields start null.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

public class CloudResponseVO {

    /**
     * Fields are package-private, so code in com.fenvilia.vo can bypass the accessors.
     */
    String id;
    String cloudIcon;
    String username;
    String fullname;
    String image;
    String caption;
    String message;
    String cloudId;
    /**
     * Clap, mention and response counts are strings, so callers must parse them and handle null or
     * non-numeric text.
     */
    String clapNumber;
    String mentionNumber;
    String userId;
    String pic;
    String responseNumber;
    String location;
    /**
     * cloudDate and responseCloudDate are separate fields; setting one never changes the other.
     */
    String cloudDate;
    String responseCloudDate;
    String counter;
    String cloudResponseId;
    APIParam apiParam;

    public APIParam getApiParam() {
        return apiParam;
    }

    public void setApiParam(APIParam apiParam) {
        this.apiParam = apiParam;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getResponseCloudDate() {
        return responseCloudDate;
    }

    public void setResponseCloudDate(String responseCloudDate) {
        this.responseCloudDate = responseCloudDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCloudIcon() {
        return cloudIcon;
    }

    public void setCloudIcon(String cloudIcon) {
        this.cloudIcon = cloudIcon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullname() {
        return fullname;
    }

    /**
     * Setter parameters carry a trailing 1 only in their names; each setter still assigns straight
     * to its field.
     */
    public void setFullname(String fullname1) {
        this.fullname = fullname1;

    }

    public String getImage() {
        return image;
    }

    public void setImage(String image1) {
        this.image = image1;
    }

    public String getCaption() {

        return caption;
    }

    public void setCaption(String caption1) {
        this.caption = caption1;
    }

    public String getClapNumber() {

        return clapNumber;
    }

    public void setClapNumber(String clapNumber1) {
        this.clapNumber = clapNumber1;
    }

    public String getMentionNumber() {

        return mentionNumber;
    }

    public void setMentionNumber(String mentionNumber1) {
        this.mentionNumber = mentionNumber1;
    }

    public String getResponseNumber() {

        return responseNumber;
    }

    public void setResponseNumber(String responseNumber1) {
        this.responseNumber = responseNumber1;
    }

    public String getLocation() {

        return location;
    }

    public void setLocation(String location1) {
        this.location = location1;
    }

    public String getCloudDate() {

        return cloudDate;
    }

    /**
     * The parameter name dateTime differs from the field, but the value goes into cloudDate
     * unchanged, with no date parsing or format check.
     */
    public void setCloudDate(String dateTime) {
        this.cloudDate = dateTime;
    }


    public String getPic() {

        return pic;
    }

    public void setPic(String pic1) {
        this.pic = pic1;
    }


    public String getMessage() {

        return message;
    }

    public void setMessage(String message1) {
        this.message = message1;
    }


    public String getCloudId() {

        return cloudId;
    }

    public void setCloudId(String cloudId1) {
        this.cloudId = cloudId1;
    }

    public String getUserId() {

        return userId;
    }

    public void setUserId(String userId1) {
        this.userId = userId1;
    }


    /**
     * cloudResponseId is distinct from id and cloudId, and each has its own accessor pair.
     */
    public String getCloudResponseId() {

        return cloudResponseId;
    }

    public void setCloudResponseId(String cloudResponseId1) {
        this.cloudResponseId = cloudResponseId1;
    }


}
