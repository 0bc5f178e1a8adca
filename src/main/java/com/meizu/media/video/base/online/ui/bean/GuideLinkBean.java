/*
 * Link item built on ContentItemBean whose behaviour code is always "2". The private constructor
 * means instances come only from getTest or the Builder.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.GuideLinkEntity;

public class GuideLinkBean extends ContentItemBean {
    public String columnTitle;

    private GuideLinkBean() {

    }

    /**
     * Makes a link with an empty cUrl and urlOpenFlag 1, so only the title and scheme URL carry
     * data.
     */
    public static GuideLinkBean getTest(String title, String schemalUrl) {
        GuideLinkBean bean = new GuideLinkBean();
        bean.setcBehavior("2");
        bean.setUrlOpenFlag(1);
        bean.setcUrl("");
        bean.setcTitle(title);
        bean.setSchemalUrl(schemalUrl);
        return bean;
    }

    public static class Builder {

        /**
         * Returns null for a null entity. columnTitle is set by neither factory and stays null.
         */
        public GuideLinkBean build(GuideLinkEntity linkEntity) {
            if (linkEntity == null) {
                return null;
            }
            GuideLinkBean bean = new GuideLinkBean();
            bean.setcBehavior("2");
            bean.setUrlOpenFlag(linkEntity.getUrlOpenFlag());
            bean.setcUrl(linkEntity.getUrl());
            bean.setcTitle(linkEntity.getTitle());
            bean.setSchemalUrl(linkEntity.getSchemalUrl());
            return bean;
        }
    }

}
