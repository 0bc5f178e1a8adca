// Stand-in for the outside Cardboard VR toolkit com.google.vrtoolkit.cardboard (not served): the
// part of the screen one eye is drawn in.
package com.google.vrtoolkit.cardboard;

import android.opengl.GLES20;

public class Viewport {

    public int x, y, width, height;

    public void setGLViewport() {
        GLES20.glViewport(x, y, width, height);
    }

    public void setGLScissor() {
        GLES20.glScissor(x, y, width, height);
    }
}
