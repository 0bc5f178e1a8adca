/*
 * Records each event SdkEntry hands over as one string in a static list shared by all instances,
 * which SdkEntryTest reads; the constructor ignores its arguments.
 */
package com.meizu.statsapp.v3.lib.plugin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test double of the stats implementation that SdkEntry loads by this name: records events.
 */
public class SDKInstanceImpl {
    public static final List<String> EVENTS = new ArrayList<String>();

    public SDKInstanceImpl(Context context, int pkgType, String pkgKey, String config, String pluginInfo) {
    }

    public void onEvent(String name, String page, Map<String, String> properties) {
        // Properties print through Map.toString: a singleton map of vid to 1 gives
        // play@detail={vid=1}.
        EVENTS.add(name + "@" + page + "=" + properties);
    }
}
