/*
 * Holds a channel program response as focus, extension and content lists plus status and source
 * URL. The constructor creates all three lists so callers can add to them directly. clear()
 * empties them in place and leaves mTotalCount unchanged.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class ResultChannelProgramBean {
    public DataStatusBean mStatus;
    public ArrayList<TemplateFocusBean> mFocusList;
    public ArrayList<TemplateExtensionBean> mExtension;
    public ArrayList<TemplateContentBean> mData;
    public int mTotalCount;
    public String mDataUrl;

    public ResultChannelProgramBean(){
        mFocusList=new ArrayList<TemplateFocusBean>();
        mExtension=new ArrayList<TemplateExtensionBean>();
        mData=new ArrayList<TemplateContentBean>();
    }


    public void clear(){
        if(mFocusList!=null){
            mFocusList.clear();
        }
        if(mExtension!=null){
            mExtension.clear();
        }
        if(mData!=null) {
            mData.clear();
        }
        if(mStatus!=null) {
            mStatus.clear();
        }
        mDataUrl=null;
    }
}
