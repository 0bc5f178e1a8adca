// Stand-in for the outside app-monitor SDK com.alibaba.mtl (not served; an analytics service is not
// rebuilt): the dimension values of one record.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class DimensionValueSet {

    private final Map<String, String> values = new HashMap<String, String>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        values.put(name, value);
        return this;
    }

    public Map<String, String> getMap() {
        return values;
    }

    public DimensionValueSet setMap(Map<String, String> map) {
        if (map != null) {
            values.putAll(map);
        }
        return this;
    }
}
