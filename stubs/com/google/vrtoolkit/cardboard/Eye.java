// Stand-in for the outside Cardboard VR toolkit com.google.vrtoolkit.cardboard (not served): one
// eye of a stereo view, with its viewport and a field of view of 40 degrees from the centre to each
// edge, from which its perspective matrix is made.
package com.google.vrtoolkit.cardboard;

import android.opengl.Matrix;

public class Eye {

    private final Viewport viewport = new Viewport();
    /**
     * These are fixed here, while in the Cardboard toolkit an eye's field of view follows the
     * headset's parameters.
     */
    private final float left = 40, right = 40, bottom = 40, top = 40;
    private final float[] perspective = new float[16];

    public Viewport getViewport() {
        return viewport;
    }

    /** The projection matrix for this eye's field of view. */
    public float[] getPerspective(float zNear, float zFar) {
        float l = (float) -Math.tan(Math.toRadians(left)) * zNear;
        float r = (float) Math.tan(Math.toRadians(right)) * zNear;
        float b = (float) -Math.tan(Math.toRadians(bottom)) * zNear;
        float t = (float) Math.tan(Math.toRadians(top)) * zNear;
        Matrix.frustumM(perspective, 0, l, r, b, t, zNear, zFar);
        return perspective;
    }
}
