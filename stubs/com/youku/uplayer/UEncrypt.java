// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: the engine's encryption of downloaded videos. Its cipher and keys are the
// engine's own: this stand-in makes no header, so header_buf stays null and a download is stored
// without one.
package com.youku.uplayer;

public final class UEncrypt {

    private UEncrypt() {
    }

    /** Fills info with the header for the given kind and version; nothing here. */
    public static void getEncryptHeaderInfo(EncryptHeaderInfo info, int kind, int version) {
        info.header_buf = null;
    }

    /** Frees the header made by getEncryptHeaderInfo. */
    public static void freeHeader() {
    }
}
