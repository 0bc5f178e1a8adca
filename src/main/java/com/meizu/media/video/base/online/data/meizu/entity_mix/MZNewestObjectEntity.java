/*
 * Pairs a NewestEnum tag with an untyped payload in data. Nothing in the code ties the two
 * together, so a reader must check the tag and cast data itself.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZNewestObjectEntity {
    private MZConstantEnumEntity.NewestEnum newestEnum;
    private Object data;

    public MZConstantEnumEntity.NewestEnum getNewestEnum() {
        return newestEnum;
    }

    public void setNewestEnum(MZConstantEnumEntity.NewestEnum newestEnum) {
        this.newestEnum = newestEnum;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
