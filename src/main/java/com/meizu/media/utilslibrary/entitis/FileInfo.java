/*
 * Serializable record for one downloaded file: its url, file name, download and file paths, total
 * length and completed size. Each field is read and written through plain getters and setters.
 */
package com.meizu.media.utilslibrary.entitis;

import java.io.Serializable;

public class FileInfo implements Serializable{

    /**
     * Fields start at 0 for numbers and null for strings until a setter or the full constructor
     * fills them.
     */
    private int mId = 0;

    private String mUrl = null;

    private String mFileName = null;

    private String mDownloadPath = null;

    private String mFilePath = null;

    /**
     * Held as an int, so lengths above Integer.MAX_VALUE (2147483647) cannot be stored; the same
     * range applies to mCompleteSize.
     */
    private int mLength = 0;

    private int mCompleteSize = 0;

    public FileInfo(int mId, String mUrl) {

    }

    /**
     * Sets all seven fields from its arguments, in declaration order.
     */
    public FileInfo(int id, String mUrl, String mFileName, String mDownloadPath, String mFilePath,
            int mLength, int mCompleteSize) {
        this.mId = id;
        this.mUrl = mUrl;
        this.mFileName = mFileName;
        this.mDownloadPath = mDownloadPath;
        this.mFilePath = mFilePath;
        this.mLength = mLength;
        this.mCompleteSize = mCompleteSize;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int mLength) {
        this.mLength = mLength;
    }

    public int getCompleteSize() {
        return mCompleteSize;
    }

    public void setCompleteSize(int mCompleteSize) {
        this.mCompleteSize = mCompleteSize;
    }

    public void setDownloadPath(String mDownloadPath) {
        this.mDownloadPath = mDownloadPath;
    }

    public String getDownloadPath() {
        return mDownloadPath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Prints every field, with the two paths after the sizes.
     */
    @Override
    public String toString() {
        return "FileInfo [mId = " + mId + ", mUrl = " + mUrl + ", mFileName = " +mFileName +
                ", mLength = " + mLength + ", mCompleteSize = " + mCompleteSize +
                ", mDownloadPath = " + mDownloadPath + ", mFilePath = " + mFilePath + "]";
    }
}
