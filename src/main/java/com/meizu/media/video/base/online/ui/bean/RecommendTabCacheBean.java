/*
 * Holds a category type together with a long lastTime value. It only stores and returns them and
 * makes no use of lastTime itself.
 */
package com.meizu.media.video.base.online.ui.bean;

public class RecommendTabCacheBean {
    
    private long lastTime;
    private String categoryType;
    
    public String getCategoryType() {
        return categoryType;
    }
    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }
  
    public long getLastTime() {
        return lastTime;
    }
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
    
}
