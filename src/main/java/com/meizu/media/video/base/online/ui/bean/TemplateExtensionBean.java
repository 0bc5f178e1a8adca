/*
 * Describes an entry item placed on the home page, a channel page or the "me" page, with its slot
 * position, page names and bottom-navigation icons. extensionType uses the three constants below.
 * Two items are equal when their behavior, category type, aid, vid, title, image URL and bottom
 * icon match.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.util.CommonUtil;

public class TemplateExtensionBean extends ContentItemBean {
    public static final int EXTENSION_HOME = 1;
    public static final int EXTENSION_CHANNEL = 2;
    public static final int EXTENSION_BY_ME = 3;

    public int position;//具体的位置，比如我的页的1，2，3 ，4，5
    public String pageName;//页面名字分别为首页、频道和我的
    public String utPageName;//UT上报的页面名称
    public int extensionType;//1为首页，2为频道页，3为我的页

    public String bottomNavIcon;
    public String bottomNavSelectedIcon;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || !(obj instanceof TemplateExtensionBean)) {
            return false;
        }

        TemplateExtensionBean data = (TemplateExtensionBean) obj;

        // Position, page names, extensionType and the selected-state icon are not compared, so
        // items differing only in those are equal; string comparison goes through
        // CommonUtil.isSameString.
        return (CommonUtil.isSameString(getcBehavior(), data.getcBehavior())
                && CommonUtil.isSameString(getcCategoryType(), data.getcCategoryType())
                && CommonUtil.isSameString(getcAid(), data.getcAid())
                && CommonUtil.isSameString(getcVid(), data.getcVid())
                && CommonUtil.isSameString(getcTitle(), data.getcTitle())
                && CommonUtil.isSameString(getcImageUrl(), data.getcImageUrl())
                && CommonUtil.isSameString(bottomNavIcon, data.bottomNavIcon)
        );
    }
}
