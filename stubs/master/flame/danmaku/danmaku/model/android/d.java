// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: d is a set of danmakus.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.c;

import java.util.ArrayList;
import java.util.List;

public class d {
    public final List<c> a = new ArrayList<c>();
}
