// Stand-in for the outside analytics SDK com.ut (not served; an analytics service is not rebuilt):
// its real-time debug switch.
package com.ut.mini.internal;

import java.util.HashMap;
import java.util.Map;

public class UTTeamWork {

    private static final UTTeamWork INSTANCE = new UTTeamWork();
    private final Map<String, String> debugSettings = new HashMap<String, String>();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public synchronized void turnOnRealTimeDebug(Map<String, String> settings) {
        if (settings != null) {
            debugSettings.putAll(settings);
        }
    }
}
