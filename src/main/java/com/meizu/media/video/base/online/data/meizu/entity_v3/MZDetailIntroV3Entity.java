/*
 * Pairs a description string with an image address string. Both are stored and returned unchanged
 * and stay null until their setters run.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZDetailIntroV3Entity {
    private String description;
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
