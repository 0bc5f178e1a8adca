// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: f is the view that shows
// danmakus.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.a.a.b;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public interface f {

    /** Whether prepare (a(parser, context)) has run. */
    boolean a();

    /** Whether it is paused. */
    boolean b();

    /** Takes every danmaku off the screen. */
    void c();

    /** Releases it; it must be prepared again. */
    void d();

    /** Pauses the clock. */
    void e();

    /** Resumes the clock. */
    void f();

    /** Stops it and forgets its danmakus. */
    void g();

    /** Shows the danmakus. */
    void h();

    /** Hides the danmakus. */
    void i();

    /** Starts the clock at this video time (ms). */
    void a(long position);

    /** Moves the clock to this video time (ms). */
    void a(Long position);

    /** Adds a danmaku. */
    void a(master.flame.danmaku.danmaku.model.c danmaku);

    /** Loads the parser's danmakus and takes the settings, then tells the callback prepared(). */
    void a(b parser, DanmakuContext context);

    /** The clock's video time (ms). */
    long getCurrentTime();

    void setCallback(c.a callback);

    boolean isShown();

    void setVisibility(int visibility);
}
