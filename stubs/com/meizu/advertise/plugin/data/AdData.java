// Stand-in for the ad plug-in's ad object (see plugin/AdManager.java): an ad id only. The
// no-ad plug-in never makes one.
package com.meizu.advertise.plugin.data;

public class AdData {
    private final String mzid;

    public AdData(String mzid) {
        this.mzid = mzid;
    }

    public String getMzid() {
        return mzid;
    }
}
