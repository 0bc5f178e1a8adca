package com.youku.uplayer;

/**
 * Stand-in for the native player library's download encryptor, which this build does not ship:
 * it makes no header, so downloads are stored as they arrive and the player reads them as such.
 */
public class UEncrypt {
    /** Fills info.header_buf for the given encryption version and mode; returns -1: no encryptor. */
    public static int getEncryptHeaderInfo(EncryptHeaderInfo info, int version, int mode) {
        info.header_buf = null;
        return -1;
    }

    /** Frees the native header buffer; there is none here. */
    public static void freeHeader() {
    }
}
