// Stand-in for the outside security guard SDK com.alibaba.wireless.security (not served; a security
// service is not rebuilt): a failure of the guard.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {

    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
