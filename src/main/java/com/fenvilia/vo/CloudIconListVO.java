/*
 * Holds one cloud icon entry as strings: ids for user, group and icon, an ownership flag, picture,
 * title, price status, count, date, link info and its type, sequence and the originating activity,
 * plus an APIParam. Private fields are reached through camelCase getter and setter pairs that do
 * no checks.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

public class CloudIconListVO {

    private String user_id;
    private String is_own;
    private String group_id;
    private String ci_id;
    private String pic;
    private String title;
    private String ci_priceStatus;
    private String cnt;
    private String cloudDate;
    private String link_info;
    private String link_info_type;
    private String sequence;
    private String from_activity;
    /**
     * Only this field is package-private; the rest are private.
     */
    APIParam apiParam;


    public String getFromActivity() {
        return from_activity;
    }

    public void setFromActivity(String from_activity) {
        this.from_activity = from_activity;
    }


    public APIParam getApiParam() {
        return apiParam;
    }

    public void setApiParam(APIParam apiParam) {
        this.apiParam = apiParam;
    }

    public String getLinkInfo() {
        return link_info;
    }

    public void setLinkInfo(String link_info) {
        this.link_info = link_info;
    }

    public String getLinkInfoType() {
        return link_info_type;
    }

    public void setLinkInfoType(String link_info_type) {
        this.link_info_type = link_info_type;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Leaves every field null.
     */
    public CloudIconListVO() {

    }

    /**
     * Sets only icon id, picture and title. group_id stays null, and CloudIconValidation's group
     * check lets that through because it rejects only the empty string.
     */
    public CloudIconListVO(String ciId, String pic, String title) {
        this.ci_id = ciId;
        this.pic = pic;
        this.title = title;

    }

    /**
     * Maps to ci_priceStatus; the value is text, and no fixed set of values is checked here.
     */
    public String getPriceStatus() {
        return ci_priceStatus;
    }

    public void setPriceStatus(String priceStatus) {
        this.ci_priceStatus = priceStatus;
    }

    public String getCloudDate() {
        return cloudDate;
    }

    public void setCloudDate(String cloudDate) {
        this.cloudDate = cloudDate;
    }

    /**
     * The counter accessors read and write the cnt field.
     */
    public String getCounter() {
        return cnt;
    }

    public void setCounter(String count) {
        this.cnt = count;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public String getIsOwn() {
        return is_own;
    }

    public void setIsOwn(String is_own) {
        this.is_own = is_own;
    }

    public String getGroupId() {
        return group_id;
    }

    public void setGroupId(String groupId) {
        this.group_id = groupId;
    }

    public String getCiId() {
        return ci_id;
    }

    public void setCiId(String ciId) {
        this.ci_id = ciId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }
}
