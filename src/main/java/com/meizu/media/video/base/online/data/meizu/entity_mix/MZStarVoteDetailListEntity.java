/*
 * Holds a star-vote list with two counters and a title. The counter setters clamp negatives to 0,
 * so values set through them are never below 0.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZStarVoteDetailListEntity {

    private List<MZStarVoteDataEntity> starCpList;
    private int leaveNum;
    private int voteLimitNum;
    private String title;

    public List<MZStarVoteDataEntity> getStarCpList() {
        return starCpList;
    }

    public void setStarCpList(List<MZStarVoteDataEntity> starCpList) {
        this.starCpList = starCpList;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public void setLeaveNum(int leaveNum) {
        // For example, setLeaveNum(-3) stores 0 and setLeaveNum(5) stores 5; the field's default
        // is also 0.
        this.leaveNum = leaveNum < 0 ? 0 : leaveNum;
    }

    public int getVoteLimitNum() {
        return voteLimitNum;
    }

    public void setVoteLimitNum(int voteLimitNum) {
        // Same clamp as leaveNum: setVoteLimitNum(-1) stores 0.
        this.voteLimitNum = voteLimitNum < 0 ? 0 : voteLimitNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
