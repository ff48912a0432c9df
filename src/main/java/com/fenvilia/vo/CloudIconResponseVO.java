/*
 * Carries a message and a button message as strings, together with an APIParam, through plain
 * getters and setters; all three start null.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

public class CloudIconResponseVO {

    private String msg;
    private String btnMsg;
    /**
     * Package-private, unlike the two private strings.
     */
    APIParam apiParam;

    public APIParam getApiParam() {
        return apiParam;
    }

    public void setApiParam(APIParam apiParam) {
        this.apiParam = apiParam;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBtnMsg() {
        return btnMsg;
    }

    public void setBtnMsg(String btnMsg) {
        this.btnMsg = btnMsg;
    }

}
