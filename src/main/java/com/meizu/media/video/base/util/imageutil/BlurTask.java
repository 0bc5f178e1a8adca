/*
 * Blurs a bitmap cheaply. The constructor records the source size and shrinks a copy so its longer
 * side is 200 pixels. blur runs BlurProcess on that small copy and scales the output back up to
 * the recorded size. Working at the reduced size keeps the blur cost low whatever the input
 * resolution.
 */
package com.meizu.media.video.base.util.imageutil;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlurTask {

    final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    final static ExecutorService THREAD_POOL = Executors.newFixedThreadPool(CPU_COUNT);

    private final Bitmap source;
    private int width;
    private int height;
    private Bitmap result;
    private final BlurProcess blurProcess;

    public BlurTask(Bitmap sourceBitmap) {
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
        // width and height must be set before this call, because scaleDown reads those fields
        // rather than the bitmap passed to it.
        source = scaleDown(sourceBitmap);
        blurProcess = new BlurProcess();
    }

    public Bitmap blur(int radius) {
        if (blurProcess != null) {
            result = blurProcess.blur(source, radius);
        }
        if (result != null) {
            result = scaleToOriginal(result);
        }

        return result;
    }

    /**
     * Keeps the aspect ratio with the longer side at 200. For example, 800x400 gives 200x100 and
     * 400x800 gives 100x200; a square source takes the else branch and stays 200x200.
     */
    private Bitmap scaleDown(Bitmap source) {
        int targetHeight = 200;
        int targetWidth = 200;
        if (width > height) {
            targetHeight = (int) (((float) height / width) * targetWidth);
        } else {
            targetWidth = (int) (((float) width / height) * targetHeight);
        }

        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
    }

    /**
     * Recycles the small blurred bitmap after scaling, so only the full-size copy returned here
     * stays usable.
     */
    private Bitmap scaleToOriginal(Bitmap source) {
        Bitmap output = Bitmap.createScaledBitmap(source, width, height, false);
        source.recycle();
        return output;
    }

    public void recycle() {
        if (source != null) {
            source.recycle();
            result = null;
        }

        if (result != null) {
            result.recycle();
            result = null;
        }
    }
}
