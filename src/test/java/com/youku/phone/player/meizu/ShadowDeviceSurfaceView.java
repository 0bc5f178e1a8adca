/*
 * Replaces Robolectric's SurfaceView shadow with one whose holder returns a real Surface from
 * getSurface. The same FakeSurfaceHolder object is returned by getHolder and by
 * getFakeSurfaceHolder, so callbacks registered through the view's holder are the ones tests fetch
 * and fire.
 */
package com.youku.phone.player.meizu;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's SurfaceView (robolectric.properties names it): its holder hands out the view's
 * Surface, which the player releases when it is destroyed; Robolectric's holder has none.
 */
@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        // One Surface per shadowed view, returned on every call.
        private final Surface surface = new Surface();

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}
