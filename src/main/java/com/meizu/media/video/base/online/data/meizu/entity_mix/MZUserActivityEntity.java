/*
 * Holds an activity's icon and title as two plain Strings, both null until set and stored exactly
 * as given.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZUserActivityEntity {
    private String activityIcon;
    private String activityTitle;

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
}
