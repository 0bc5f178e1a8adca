/*
 * Holds the ten string fields of one pay order. Each setter stores its value and returns the same
 * object, so an order can be built in one chained expression, and each getter returns the value
 * set or null. toBundle copies every field into a new bundle under its own name, and
 * OrderPayController adds its own keys to that bundle before the pay call.
 */
package com.meizu.account.pay;

import android.os.Bundle;

/**
 * One order to pay: the fields the pay service takes, set in a chain. toBundle gives them under
 * their own names.
 */
public class PayInfo {
    /**
     * Every field starts null, and nothing here checks a field or fills in a default.
     */
    private String body;
    private String extContent;
    private String notifyUrl;
    private String orderNumber;
    private String partner;
    private String payAccounts;
    private String sign;
    private String signType;
    private String subject;
    /**
     * The amount is kept as text and passed on as it is; no number format is checked here.
     */
    private String amount;

    public PayInfo setBody(String body) {
        this.body = body;
        // Returning this is what lets the calls chain, as in new
        // PayInfo().setSubject(s).setAmount(a).
        return this;
    }

    public String getBody() {
        return body;
    }

    public PayInfo setExtContent(String extContent) {
        this.extContent = extContent;
        return this;
    }

    public String getExtContent() {
        return extContent;
    }

    public PayInfo setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public PayInfo setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        return this;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public PayInfo setPartner(String partner) {
        this.partner = partner;
        return this;
    }

    public String getPartner() {
        return partner;
    }

    public PayInfo setPayAccounts(String payAccounts) {
        this.payAccounts = payAccounts;
        return this;
    }

    public String getPayAccounts() {
        return payAccounts;
    }

    public PayInfo setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public PayInfo setSignType(String signType) {
        this.signType = signType;
        return this;
    }

    public String getSignType() {
        return signType;
    }

    public PayInfo setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public PayInfo setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public Bundle toBundle() {
        // Each call makes a new bundle, so changes the caller makes to it leave this order
        // untouched.
        Bundle bundle = new Bundle();
        // Unset fields are still written, as null values under their keys, so every key is present
        // in the bundle.
        bundle.putString("body", body);
        bundle.putString("extContent", extContent);
        bundle.putString("notifyUrl", notifyUrl);
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("partner", partner);
        bundle.putString("payAccounts", payAccounts);
        bundle.putString("sign", sign);
        bundle.putString("signType", signType);
        bundle.putString("subject", subject);
        bundle.putString("amount", amount);
        return bundle;
    }
}
