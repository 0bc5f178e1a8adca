/*
 * Gives read access to a download's size, header buffer and its length, save path, and its cancel
 * and encryption flags.
 */
package com.youku.service.download;

public interface DownloadInfoSource {
    public boolean isCancel();

    public long getDownloadInfoSize();

    public int getDownloadInfoHeadSize();

    public String getDownloadInfoSavePath();

    public byte[] getDownloadInfoHeaderBuf();

    public boolean isEncryption();
}
