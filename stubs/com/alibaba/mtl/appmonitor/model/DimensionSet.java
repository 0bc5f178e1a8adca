// Stand-in for the outside app-monitor SDK com.alibaba.mtl (not served; an analytics service is not
// rebuilt): the names of a monitor point's dimensions.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class DimensionSet {

    private final Set<String> names = new LinkedHashSet<String>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        names.add(name);
        return this;
    }
}
