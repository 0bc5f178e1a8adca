// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: the header that the engine writes in front of an encrypted downloaded video.
package com.youku.uplayer;

public class EncryptHeaderInfo {

    /** The header's bytes, or null when there is none. */
    public byte[] header_buf;
}
