// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: the maker of new
// danmakus, which the code reaches as DanmakuContext.t and calls a(type).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.c;

public class DanmakuFactory {

    /** A new danmaku of that type (c.TYPE_*), or null for an unknown type. */
    public c a(int type) {
        if (type == c.TYPE_SCROLL || type == c.TYPE_BOTTOM || type == c.TYPE_TOP) {
            return new c(type);
        }
        return null;
    }
}
