/*
 * Describes one channel tab by its name, its ChannelTabTypeEnum and a default-tab flag that is
 * false until setIsDefault(true) is called.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

/** 频道TAB信息实体
 *
 */
public class MZChannelTabEntity {

    private String name;
    private MZConstantEnumEntity.ChannelTabTypeEnum channelTabType;
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MZConstantEnumEntity.ChannelTabTypeEnum getChannelTabType() {
        return channelTabType;
    }

    public void setChannelTabType(MZConstantEnumEntity.ChannelTabTypeEnum channelTabType) {
        this.channelTabType = channelTabType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Named setIsDefault while the getter is isDefault(); the parameter is aDefault because
     * default is a Java keyword.
     */
    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
