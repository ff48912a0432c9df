/*
 * Holds one balance entry's fields as strings: amount, date, bank details, description, credit
 * flag and user id. It also carries an APIParam and a validMsg string. Getters and setters store
 * and return each value with no checks or conversion.
 */
package com.fenvilia.vo;

import com.fenvilia.api.APIParam;

/**
 * No constructor is declared, so every field starts null. The fields are package-private, so
 * classes in com.fenvilia.vo can read and write them without the accessors.
 */
public class BalanceVO {

    /**
     * Amount is kept as text, so any arithmetic needs parsing by the caller; a null or non-numeric
     * value is not rejected here.
     */
    String amount;
    String balanceDate;
    String bankAccountHolderName;
    String bankName;
    String counter;
    String dscp;
    /**
     * isCredit is a string, not a boolean, and no values are checked.
     */
    String isCredit;
    String userId;
    APIParam apiParam;
    String itemImage;
    String validMsg;

    public String getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(String balanceDate) {
        this.balanceDate = balanceDate;
    }

    public String getValidMsg() {
        return validMsg;
    }

    public void setValidMsg(String validMsg) {
        this.validMsg = validMsg;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }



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

    public String getDscp() {
        return dscp;
    }

    public void setDscp(String dscp) {
        this.dscp = dscp;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBankAccountHolderName() {
        return bankAccountHolderName;
    }

    public void setBankAccountHolderName(String bankAccountHolderName) {
        this.bankAccountHolderName = bankAccountHolderName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
