// Stand-in for the outside analytics SDK com.ut (not served; an analytics service is not rebuilt):
// builders of the hits (events) sent to the tracker, each a map of properties.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        private final Map<String, String> properties = new HashMap<String, String>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                properties.put(key, value);
            }
            return this;
        }

        public String getProperty(String key) {
            return properties.get(key);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(properties);
        }
    }

    /** A click on a control of a page. */
    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            setProperty("_page", pageName);
            setProperty("_control", controlName);
        }
    }
}
