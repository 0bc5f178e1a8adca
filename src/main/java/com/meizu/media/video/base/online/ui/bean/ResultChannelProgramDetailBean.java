/*
 * Holds a program detail response together with a token, the token's error text and a login flag,
 * and turns the detail into one text line for logging.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.util.CommonUtil;

public class ResultChannelProgramDetailBean {

    public DataStatusBean mStatus;
    public ChannelProgramDetailBean mChannelProgramDetail;
    public String mToken;
    public String mMsg;//token的错误信息
    public String mDataUrl;
    public boolean mIfLogin;//标记token的来源，登陆的 ：未登录的

    /**
     * Joins the detail's ids, titles, labels and flags into one line, with labels turned to JSON
     * by CommonUtil.labelsToJson. The similar-video count is 0 when either the recommend bean or
     * its item list is null, so a detail without recommendations still prints. mDataUrl appears
     * only in this non-null branch.
     */
    public String getContentString() {
        String content = "";
        if (mChannelProgramDetail != null) {
            content = "content is : " +
                    "cid=" + mChannelProgramDetail.getCid() +
                    " aid=" + mChannelProgramDetail.getAid() +
                    " vid=" + mChannelProgramDetail.getVid() +
                    " channelType=" + mChannelProgramDetail.getChannelType() +
                    " detailSource=" + mChannelProgramDetail.getDetailSource() +
                    " imageUrl=" + mChannelProgramDetail.getImageUrl() +
                    " programTitle=" + mChannelProgramDetail.getProgramTitle() +
                    " labelList=" + CommonUtil.labelsToJson(mChannelProgramDetail.getLabelList())+
                    " stype=" + mChannelProgramDetail.getStype() +
                    " videoOrder=" + mChannelProgramDetail.getVideoOrder()+
                    " videoIfMerge=" + mChannelProgramDetail.getVideoIfMerge()+
                    " videoOnlyPositive=" + mChannelProgramDetail.isVideoOnlyPositive()+
                    " similarVideoList.size=" + ((mChannelProgramDetail.getRecommendBean() != null && mChannelProgramDetail.getRecommendBean().itemBeanList != null) ? mChannelProgramDetail.getRecommendBean().itemBeanList.size() : 0) +
                    " mItemVid=" + mChannelProgramDetail.getmItemVid()+
                    " intro=" + mChannelProgramDetail.getIntro()+
                            " mDataUrl=" + mDataUrl;
        } else {
            // With no detail, no field is read and mDataUrl is not shown either.
            content = "content is null";
        }
        return content;
    }
}
