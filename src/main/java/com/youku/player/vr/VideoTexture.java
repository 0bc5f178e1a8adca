/*
 * Keeps the VR view's settings in plain fields and draws nothing. start and stop flip a flag,
 * switchVideoRenderMode flips the mode, and the setters overwrite the offsets, surface size and
 * eye count; only the eye count and the mode are read back.
 */
package com.youku.player.vr;

import android.content.Context;
import android.view.Surface;

/**
 * Stand-in for the panoramic (VR) video renderer, a GL renderer with head tracking that is not
 * rebuilt: it keeps what the player view sets (render mode, one or two eyes, view offset, surface
 * size, running) and draws nothing. Render mode 0 is the panorama, 1 the flat picture.
 */
public class VideoTexture {
    private final Surface surface;
    private boolean binocular;
    private int renderMode;
    private float yawOffset;
    private float pitchOffset;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean running;

    /**
     * The context is not kept; the texture starts in render mode 0 and not running.
     */
    public VideoTexture(Surface surface, Context context, boolean binocular) {
        this.surface = surface;
        this.binocular = binocular;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isBinocular() {
        return binocular;
    }

    public void setBinocular(boolean binocular) {
        this.binocular = binocular;
    }

    public int getCurrentVideoRenderMode() {
        return renderMode;
    }

    public void switchVideoRenderMode() {
        // Any mode other than 0 becomes 0, so the mode goes from 0 to 1 and from 1 back to 0.
        renderMode = renderMode == 0 ? 1 : 0;
    }

    public void setYawPitchOffset(float yaw, float pitch) {
        yawOffset = yaw;
        pitchOffset = pitch;
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }
}
