/*
 * Holds one vote entry: name, color and images strings plus three ints, contentType, id and
 * votenum. Accessors are plain reads and writes.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZStarVoteDataV3Entity {
    private String color;
    private int contentType;
    private int id;
    private String images;
    private String name;
    /**
     * An int vote count with no bound check. It reads 0 until set, and setVotenum stores negative
     * values unchanged.
     */
    private int votenum;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVotenum() {
        return votenum;
    }

    public void setVotenum(int votenum) {
        this.votenum = votenum;
    }
}
