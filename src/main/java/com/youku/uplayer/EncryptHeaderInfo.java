package com.youku.uplayer;

/**
 * The header that the native encryptor writes before an encrypted download's data; null when it
 * made none.
 */
public class EncryptHeaderInfo {
    public byte[] header_buf;
}
