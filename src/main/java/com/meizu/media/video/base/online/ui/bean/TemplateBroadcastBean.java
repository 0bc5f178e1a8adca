/*
 * Turns broadcast entities from two response formats into list items that add a description, an
 * icon and a reporting-mode flag to ContentItemBean. Each Builder.build overload returns null for
 * a null entity, copies the text and URL fields, and maps the raw open type and content enum to
 * the app's behavior and media-type codes for the given source type. The mapped pair then decides
 * whether the entity's id goes into cVid or cAid. Both overloads finish by setting the reporting
 * flag to false.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZBroadcastV3Entity;

public class TemplateBroadcastBean extends ContentItemBean {
    private String description;    //描述
    private String icon;          //广告icon

    /**
     * Public and also exposed through isUpReport/setIsUpReport; both builders leave it false, so
     * callers wanting list-style reporting must set it after build.
     */
    public boolean isUpReport;   //为true时用上报列表来表示,等于false使用汇报map

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public static class Builder {

        public Builder() {
        }

        public TemplateBroadcastBean build(RequestManagerBusiness.SourceType sourceType, MZBroadcastEntity entity) {
            if (entity == null) {
                return null;
            }
            TemplateBroadcastBean bean = new TemplateBroadcastBean();

            bean.setDescription(entity.getDescription());
            bean.setIsNeedFlymeParam(entity.isNeedFlymeParam());
            bean.setUrlOpenFlag(entity.getUrlOpenFlag());
            bean.setSchemalUrl(entity.getSchemalUrl());
            bean.setcUrl(entity.getUrl());
            bean.setcTitle(entity.getTitle());
            bean.setcImageUrl(entity.getImageUrl());
            bean.setIcon(entity.getIcon());
            bean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, entity.getOpenType()));
            bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, entity.getContentEnum()));
            // && binds tighter than ||, so this matches exactly two pairs: behavior "1" with media
            // type "2", or behavior "8" with media type "7"; those items are keyed by vid,
            // everything else by aid.
            if ((StringUtils2.contentEquals(bean.getcBehavior(), "1"))
                    && (StringUtils2.contentEquals(bean.getcMediaType(), "2"))
                    || (StringUtils2.contentEquals(bean.getcBehavior(), "8"))
                    && (StringUtils2.contentEquals(bean.getcMediaType(), "7"))) {
                bean.setcAid("");
                // idStr wins when non-empty; otherwise the numeric id is used, e.g. idStr "" and
                // id 42 give cVid "42".
                bean.setcVid(StringUtils2.isEmpty(entity.getIdStr()) ? String.valueOf(entity.getId()) : entity.getIdStr());
            } else {
                bean.setcAid(StringUtils2.isEmpty(entity.getIdStr()) ? String.valueOf(entity.getId()) : entity.getIdStr());
                bean.setcVid("");
            }
            bean.setIsUpReport(false);
            return bean;
        }

        /**
         * Same mapping as the mix overload, but aid and vid come straight from the entity's own
         * fields, the icon is filled from the image URL, and the Flyme-param flag is not copied.
         */
        public TemplateBroadcastBean build(RequestManagerBusiness.SourceType sourceType, MZBroadcastV3Entity entity) {
            if (entity == null) {
                return null;
            }
            TemplateBroadcastBean bean = new TemplateBroadcastBean();

            bean.setDescription(entity.getDescription());
            bean.setUrlOpenFlag(entity.getUrlOpenFlag());
            bean.setSchemalUrl(entity.getSchemalUrl());
            bean.setcUrl(entity.getUrl());
            bean.setcTitle(entity.getTitle());
            bean.setcImageUrl(entity.getImageUrl());
            bean.setIcon(entity.getImageUrl());
            bean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, entity.getOpenType()));
            bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, entity.getContentEnum()));
            if ((StringUtils2.contentEquals(bean.getcBehavior(), "1"))
                    && (StringUtils2.contentEquals(bean.getcMediaType(), "2"))
                    || (StringUtils2.contentEquals(bean.getcBehavior(), "8"))
                    && (StringUtils2.contentEquals(bean.getcMediaType(), "7"))) {
                bean.setcAid("");
                bean.setcVid(entity.getVid());
            } else {
                bean.setcAid(entity.getAid());
                bean.setcVid("");
            }
            bean.setIsUpReport(false);
            return bean;
        }
    }

    public boolean isUpReport() {
        return isUpReport;
    }

    public void setIsUpReport(boolean isUpReport) {
        this.isUpReport = isUpReport;
    }
}
