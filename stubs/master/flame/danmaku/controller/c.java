// Stand-in for the outside danmaku (scrolling comments) library master.flame.danmaku (not served).
// The code calls it under its short (ProGuard) names, so these keep them: c is the drawing loop;
// c.a is told of its events.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.e;

public class c {

    public interface a {
        void prepared();

        void updateTimer(e timer);

        void danmakuShown(master.flame.danmaku.danmaku.model.c danmaku);

        void drawingFinished();
    }
}
