/*
 * Holds an order as the server returns it, as plain get/set pairs with no checks. It covers the
 * amount and descriptive text, the signed parameters, and the outcome.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZOrderInfoEntity {
    /**
     * amount is text rather than a number, so it is kept as received and any arithmetic on it
     * needs parsing first.
     */
    private String amount;
    private String body;
    /**
     * Fields with underscores (ext_content, pay_accounts, sign_type) keep them in their accessor
     * names too, for example getExt_content.
     */
    private String ext_content;
    private String message;
    private String notifyUrl;
    private String orderNumber;
    private String params;
    private String partner;
    private String pay_accounts;
    /**
     * sign and sign_type are only stored, and no signing or checking happens in this class.
     */
    private String sign;
    private String sign_type;
    /**
     * MZUtil.OrderSuccess treats only the value 1 as success. status stays 0 until set, and 0
     * reads as not successful.
     */
    private int status;
    private String subject;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExt_content() {
        return ext_content;
    }

    public void setExt_content(String ext_content) {
        this.ext_content = ext_content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPay_accounts() {
        return pay_accounts;
    }

    public void setPay_accounts(String pay_accounts) {
        this.pay_accounts = pay_accounts;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
