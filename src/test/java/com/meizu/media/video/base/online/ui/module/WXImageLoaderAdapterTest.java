package com.meizu.media.video.base.online.ui.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.weex.common.WXImageStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image loader that the app hands the mini-app engine at start. */
@RunWith(RobolectricTestRunner.class)
public class WXImageLoaderAdapterTest {

    @Test
    public void anImageWithAPlaceholderIsLoadedWhateverThePlaceholderIsNamed() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        WXImageStrategy strategy = new WXImageStrategy();
        // A name whose hash code is -42342542.
        strategy.placeHolder = "file:///sdcard/placeholder690.png";

        new WXImageLoaderAdapter().setImage("/sdcard/poster.png", view, null, strategy);
        shadowOf(Looper.getMainLooper()).idle();

        // The view is tagged with the image it waits for.
        assertEquals("/sdcard/poster.png", view.getTag());
    }
}
