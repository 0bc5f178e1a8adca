/*
 * Holds one entry as six plain strings: title, subtitle, score, http URL, schema URL and package
 * name. Every field starts null and is read and written only through its getter and setter, with
 * no checking, parsing or defaults.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ParterBean {
    private String httpUrl;
    private String packageName;
    private String schemaUrl;
    /**
     * Kept as a String, so callers must parse it if they need a number.
     */
    private String score;
    private String subTitle;
    private String title;

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
