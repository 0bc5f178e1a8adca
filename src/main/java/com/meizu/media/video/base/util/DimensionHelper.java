/*
 * Forwards each read to the shared DimenHelper, so results use whatever context DimenHelper was
 * last initialised with. getDimensionSize rounds like getDimensionPixelSize, while
 * getDimensionOffset and getDimension truncate.
 */
package com.meizu.media.video.base.util;

/**
 * Dimension reads under the names its callers use; DimenHelper does the reading.
 */
public class DimensionHelper {

    private static final DimensionHelper INSTANCE = new DimensionHelper();

    public static DimensionHelper getInstance() {
        return INSTANCE;
    }

    public int getDimensionPixelSize(int id) {
        return DimenHelper.getInstance().getDimensionPixelSize(id);
    }

    public int getDimensionSize(int id) {
        return DimenHelper.getInstance().getDimensionPixelSize(id);
    }

    public int getDimensionPixelOffset(int id) {
        return DimenHelper.getInstance().getDimensionPixelOffset(id);
    }

    public int getDimensionOffset(int id) {
        return DimenHelper.getInstance().getDimensionPixelOffset(id);
    }

    public int getDimension(int id) {
        return DimenHelper.getInstance().getDimension(id);
    }
}
