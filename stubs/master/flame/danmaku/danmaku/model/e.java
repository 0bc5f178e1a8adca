// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: e is the timer the view
// draws by.
package master.flame.danmaku.danmaku.model;

public class e {
    /** The current time in ms of the video. */
    public long a;
}
