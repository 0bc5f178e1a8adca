/*
 * A plain bean whose getters and setters store and return values unchanged, with no checks. Until
 * it is set, taskId is 0 and the strings are null.
 */
package com.youku.player.module;

/**
 * A lucky draw won while watching: its task id, message, picture and the page that claims it.
 */
public class LuckDrawInfo {
    private int taskId;
    private String msg;
    private String imgUrl;
    private String h5Url;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
