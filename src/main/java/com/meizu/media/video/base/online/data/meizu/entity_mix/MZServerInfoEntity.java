/*
 * Holds three server domain strings and a CPConsociationTypeEnum. Nothing here joins a domain to a
 * path or checks a value. A domain may therefore be null or empty, and callers building URLs from
 * it have to handle that.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.CPConsociationTypeEnum;

public class MZServerInfoEntity {

    private String squareDomain;
    private String statDomain;
    private String userDomain;
    /**
     * Null until set; no default member of the enum is chosen here.
     */
    private CPConsociationTypeEnum consociationType;


    public String getSquareDomain() {
        return squareDomain;
    }

    public void setSquareDomain(String squareDomain) {
        this.squareDomain = squareDomain;
    }

    public String getStatDomain() {
        return statDomain;
    }

    public void setStatDomain(String statDomain) {
        this.statDomain = statDomain;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public void setUserDomain(String userDomain) {
        this.userDomain = userDomain;
    }

    public CPConsociationTypeEnum getConsociationType() {
        return consociationType;
    }

    public void setConsociationType(CPConsociationTypeEnum consociationType) {
        this.consociationType = consociationType;
    }
}
