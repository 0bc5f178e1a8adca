// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: a_2 is a loader of
// danmaku data: a(text) loads it, a() gives what was loaded.
package master.flame.danmaku.danmaku.loader;

import org.json.JSONObject;

public interface a_2 {
    void a(String text) throws IllegalDataException;

    /** What was loaded, as {"result": [items]}, or null. */
    JSONObject a();
}
