// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: the danmaku view with its
// readable extras.
package master.flame.danmaku.controller;

public interface IDanmakuView extends f {

    /** Takes every danmaku away. */
    void removeAllDanmakus();

    /** Takes away the danmakus added while playing (not those the parser loaded). */
    void removeAllLiveDanmakus();
}
