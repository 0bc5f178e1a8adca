/*
 * Keeps a fixed table of stream type names, each with a priority and an mp5 flag, built once when
 * the class initializes. The static block calls loadStreamTypes, which turns the createStreamTypes
 * list into a HashMap keyed by name. get then looks names up in that shared map and returns null
 * for a name that is not in the list.
 */
package com.youku.player.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamTypeRegistry {

    /**
     * Shared by every caller of get; the static block fills it before any static method can be
     * reached from outside.
     */
    protected static Map<String, StreamType> streamTypes = null;

    public static class StreamType {
        public String name;
        public int priority;
        public boolean isMp5;

        public StreamType(String name, int priority, boolean isMp5) {
            this.name = name;
            this.priority = priority;
            this.isMp5 = isMp5;
        }
    }

    protected static void loadStreamTypes() {
        // The null check makes later calls keep the first map instead of rebuilding it.
        if (streamTypes == null) {
            streamTypes = new HashMap<String, StreamType>();
            for (StreamType st : createStreamTypes()) {
                // Keyed by name only; a repeated name would replace the earlier entry, and the
                // list below has none.
                streamTypes.put(st.name, st);
            }
        }
    }

    static {
        loadStreamTypes();
    }

    protected static List<StreamType> createStreamTypes() {

        List<StreamType> streamTypes = new ArrayList<StreamType>();
        // Priorities are not unique: each mp4 entry shares its value with an mp5 entry, e.g. mp4hd
        // and mp5hd are both 1, and flvhd and mp5sd are both 5.
        streamTypes.add(new StreamType("3gphd", 4, false));
        streamTypes.add(new StreamType("flvhd", 5, false));
        streamTypes.add(new StreamType("mp4hd", 1, false));
        streamTypes.add(new StreamType("mp4hd2", 7, false));
        streamTypes.add(new StreamType("mp4hd3", 8, false));
        streamTypes.add(new StreamType("mp5sd", 5, true));
        streamTypes.add(new StreamType("mp5hd", 1, true));
        streamTypes.add(new StreamType("mp5hd2", 7, true));
        streamTypes.add(new StreamType("mp5hd3", 8, true));

        return streamTypes;
    }

    public static StreamType get(String name) {
        return streamTypes.get(name);
    }

}
