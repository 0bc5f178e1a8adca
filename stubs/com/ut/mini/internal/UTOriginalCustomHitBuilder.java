// Stand-in for the outside analytics SDK com.ut (not served; an analytics service is not rebuilt):
// a hit with the raw fields: page, event id, three arguments and extra properties.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> properties) {
        setProperty("_page", page);
        setProperty("_eventId", String.valueOf(eventId));
        setProperty("_arg1", arg1);
        setProperty("_arg2", arg2);
        setProperty("_arg3", arg3);
        if (properties != null) {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                setProperty(e.getKey(), e.getValue());
            }
        }
    }
}
