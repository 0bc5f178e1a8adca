/*
 * One shared map from a class's fully qualified name to the class. Registering a name that is
 * already present replaces the earlier entry, and get gives null for unknown names. Both methods
 * are synchronized, so threads can register and look up at the same time.
 */
package com.meizu.statsapp.v3.utils.reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * Classes loaded from the stats implementation, by name, so later lookups need no class loader.
 */
public class ClassRegistry {
    private static final ClassRegistry INSTANCE = new ClassRegistry();
    private final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();

    public static ClassRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class<?> cls) {
        classes.put(cls.getName(), cls);
    }

    public synchronized Class<?> get(String name) {
        return classes.get(name);
    }
}
