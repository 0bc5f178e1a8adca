// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: the display settings. a()
// makes one; a(float) sets the scroll speed factor; a(i, proxy) the drawer of spanned texts; a(map)
// which types may overlap.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    /** The factory of new danmakus. */
    public final DanmakuFactory t = new DanmakuFactory();
    float scrollSpeedFactor = 1f;
    i stuffer;
    final Map<Integer, Boolean> overlapping = new HashMap<Integer, Boolean>();

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext a(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /**
     * The proxy argument is ignored here; the library's context passes it on to the stuffer.
     */
    public DanmakuContext a(i stuffer, Object proxy) {
        this.stuffer = stuffer;
        return this;
    }

    public DanmakuContext a(Map<Integer, Boolean> overlappingByType) {
        overlapping.clear();
        if (overlappingByType != null) {
            overlapping.putAll(overlappingByType);
        }
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public i getStuffer() {
        return stuffer;
    }

    /** Whether danmakus of that type may be drawn over each other. */
    public boolean isOverlapping(int type) {
        Boolean b = overlapping.get(type);
        return b != null && b;
    }
}
