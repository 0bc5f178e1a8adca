/*
 * Holds one recommendation block: a name, a layout string and a list of MZRecommendVideosEntity
 * items, all reached through plain getters and setters with no checks or copying.
 */
package com.meizu.media.video.base.online.data.meizu.entity;

import java.util.ArrayList;

public class MZRecommendEntity
{
    private String name;

    private String layout;

    private ArrayList<MZRecommendVideosEntity> videos;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public ArrayList<MZRecommendVideosEntity> getVideos()
    {
        return videos;
    }

    public void setVideos(ArrayList<MZRecommendVideosEntity> videos)
    {
        this.videos = videos;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }
}
