/*
 * Receives the outcome of payOrder: the result code, the order string it was given, and the extra
 * text.
 */
package com.meizu.account.pay;

/**
 * Result of PayManager.payOrder: code 0 is paid; data is the service's message on errors.
 */
public interface OrderPayCallback {
    void onOrderPayFinished(int resultCode, String orderInfo, String data);
}
