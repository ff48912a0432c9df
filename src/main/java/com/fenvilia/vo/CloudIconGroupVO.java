/*
 * Holds one cloud icon group's data as strings: identity, ownership, picture, title, description,
 * price, status, designer and expiry date, plus counter, search and duration fields and an
 * APIParam. Accessors mostly use camelCase names over snake_case fields. Two pairs are renamed:
 * setStatus/getStatus use sts, and setExpDate/getexpDate use exp_date. CloudIconValidation reads
 * only the group id.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

public class CloudIconGroupVO {

    private String user_id;
    private String is_own;
    private String group_id;
    private String pic;
    private String title;
    private String desc;
    private String price;
    private String sts;
    private String designer;
    private String exp_date;
    private String counter;
    private String search;
    private String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public APIParam getApiParam() {
        return apiParam;
    }

    public void setApiParam(APIParam apiParam) {
        this.apiParam = apiParam;
    }

    /**
     * Unlike the other fields this one is not private, so it is visible to the package; its
     * placement after its accessors does not matter to Java.
     */
    APIParam apiParam;

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public CloudIconGroupVO() {

    }

    /**
     * Sets the eight listed fields. user_id, is_own, counter, search, duration and apiParam stay
     * null, so a group built this way needs setters before those are read.
     */
    public CloudIconGroupVO(String groupId, String pic, String title, String desc, String price, String sts, String designer,String exp_date) {
        this.group_id = groupId;
        this.pic = pic;
        this.title = title;
        this.desc = desc;
        this.price = price;
        this.sts = sts;
        this.designer = designer;
        this.exp_date = exp_date;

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

    public void setIsOwn(String isOwn) {
        this.is_own = isOwn;
    }

    public String getGroupId() {
        return group_id;
    }

    public void setGroupId(String groupId) {
        this.group_id = groupId;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setStatus(String sts) {
        this.sts = sts;
    }

    public String getStatus() {
        return this.sts;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getDesigner() {
        return this.designer;
    }

    public void setExpDate(String expDate) {
        this.exp_date = expDate;
    }

    /**
     * The name has a lower-case e; callers must use getexpDate as written.
     */
    public String getexpDate() {
        return this.exp_date;
    }

}
