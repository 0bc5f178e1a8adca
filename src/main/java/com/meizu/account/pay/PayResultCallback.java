/*
 * A single callback through which a payment reports its final status and message.
 */
package com.meizu.account.pay;

/**
 * Result of PayManager.pay: status 0 is paid, any other value an error code with its message.
 */
public interface PayResultCallback {
    void onPayFinished(int status, PayInfo config, String message);
}
