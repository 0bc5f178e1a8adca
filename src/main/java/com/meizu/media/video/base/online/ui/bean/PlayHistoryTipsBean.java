/*
 * Carries a tip title, a tip action string and the PlayHistoryEntity the tip is about. Every field
 * starts null and changes only through its setter, with no checks on the values passed in.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;

public class PlayHistoryTipsBean {
    private String mTipsTitle;
    private String mTipsAction;
    private PlayHistoryEntity mPlayHistoryEntity;
    public PlayHistoryTipsBean() {
    }
    public String getTipsTitle() {
        return mTipsTitle;
    }
    public void setTipsTitle(String tipsTitle) {
        this.mTipsTitle = tipsTitle;
    }
    public String getTipsAction() {
        return mTipsAction;
    }
    public void setTipsAction(String tipsAction) {
        this.mTipsAction = tipsAction;
    }
    public PlayHistoryEntity getPlayHistoryEntity() {
        return mPlayHistoryEntity;
    }
    public void setPlayHistoryEntity(PlayHistoryEntity mPlayHistoryEntity) {
        this.mPlayHistoryEntity = mPlayHistoryEntity;
    }
    
}
