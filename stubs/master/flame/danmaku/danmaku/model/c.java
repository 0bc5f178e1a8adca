// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: c is one danmaku.
package master.flame.danmaku.danmaku.model;

public class c {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL = 1;
    /** Stands still at the bottom. */
    public static final int TYPE_BOTTOM = 4;
    /** Stands still at the top. */
    public static final int TYPE_TOP = 5;

    /** The time it shows at, in ms of the video. */
    public long a;
    /** Its text (a Spanned text may hold images). */
    public CharSequence b_3;
    /** Its text colour (ARGB). */
    public int e = 0xFFFFFFFF;
    /** The colour of a box behind it; 0 for none. */
    public int h;
    /** Its text size in pixels. */
    public float j = 36;
    /** The padding around its text in pixels. */
    public int l;
    /** Its priority; 1 for one the user sent, shown even when rows are full. */
    public int m;
    /** The id of the user who sent it. */
    public String v;

    /** TYPE_SCROLL, TYPE_BOTTOM or TYPE_TOP. */
    public final int type;

    public c(int type) {
        this.type = type;
    }
}
