/*
 * Turns the status codes of server replies into yes/no answers: 200 means the request was taken,
 * 300 a redirect, 401 a refused token, and an order status of 1 a completed order. The String
 * overloads go through parseCode first, so a null, space-padded or non-numeric code either matches
 * after trimming or becomes -1, which equals none of these constants.
 */
package com.meizu.media.video.base.online.data.meizu;

/**
 * Reads the codes of the video server's replies (MZTotalEntity.code) and of its order replies.
 */
public class MZUtil {
    public static final int CODE_NORMAL = 200;
    public static final int CODE_REDIRECT = 300;
    public static final int CODE_INVALID_TOKEN = 401;
    public static final int MAX_REDIRECT_NUM = 2;
    public static final int ORDER_STATUS_SUCCESS = 1;

    public static boolean ifCodeNormal(int code) {
        return code == CODE_NORMAL;
    }

    public static boolean ifCodeRedirect(int code) {
        return code == CODE_REDIRECT;
    }

    /**
     * The check is at or above 2, so counts 0 and 1 give false and 2 or more give true.
     */
    public static boolean ifMaxRedirectNum(int redirectNum) {
        return redirectNum >= MAX_REDIRECT_NUM;
    }

    public static boolean InvailedToken(int code) {
        return code == CODE_INVALID_TOKEN;
    }

    /** A sync result carries the reply's code as text: true when it says the token was refused. */
    public static boolean InvailedToken(String code) {
        return InvailedToken(parseCode(code));
    }

    /** A sync result carries the reply's code as text: true when the server took the request. */
    public static boolean Success(String code) {
        return ifCodeNormal(parseCode(code));
    }

    public static boolean OrderSuccess(int status) {
        return status == ORDER_STATUS_SUCCESS;
    }

    private static int parseCode(String code) {
        try {
            return code == null ? -1 : Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
