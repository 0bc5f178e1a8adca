/*
 * Wraps the single int r_cp, which reads 0 until setR_cp stores a value.
 */
package com.meizu.media.video.base.online.ui.bean;

public class CpBean {
    private int r_cp;

    public int getR_cp() {
        return r_cp;
    }

    public void setR_cp(int r_cp) {
        this.r_cp = r_cp;
    }
}
