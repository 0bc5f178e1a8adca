/*
 * Mutable value object for one download thread's slice of a url: its id, start and end positions
 * and the amount completed. These match the columns of the thread_info table.
 */
package com.meizu.media.utilslibrary.entitis;

public class ThreadInfo {

    private int id;
    private String url;
    private int startPos;
    private int endPos;
    private int completeSize;


    /**
     * The no-argument form leaves the numbers at 0 and url null, to be filled through setters.
     */
    public ThreadInfo() {
    }

    public ThreadInfo(int id, String url, int startPos, int endPos, int completeSize) {
        this.id = id;
        this.url = url;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
    }

    public int getId() {
        return id;
    }

    /**
     * The parameter is named threadId, and toString also labels id as threadId.
     */
    public void setId(int threadId) {
        this.id = threadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(int completeSize) {
        this.completeSize = completeSize;
    }

    /**
     * Output has the form ThreadInfo [threadId=…, url=…, startPos=…, endPos=…, completeSize=…].
     */
    @Override
    public String toString() {
        return "ThreadInfo [threadId=" + id + ", url="
                + url + ", startPos=" + startPos + ", endPos="
                + endPos + ", completeSize=" + completeSize
                + "]";
    }
}
