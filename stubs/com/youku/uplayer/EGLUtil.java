// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: the holder of the surface the engine's GL renderer draws to.
package com.youku.uplayer;

import android.view.SurfaceHolder;

public final class EGLUtil {

    private static SurfaceHolder surfaceHolder;

    private EGLUtil() {
    }

    public static synchronized void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public static synchronized SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }
}
