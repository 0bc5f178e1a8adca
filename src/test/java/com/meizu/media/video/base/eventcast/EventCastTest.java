/*
 * Checks EventCast dispatch. A post with a tag reaches only the registered receivers whose
 * parameter count matches the posted arguments. A post keyed by a class and method name reaches
 * only that class's method. A MAIN poster type runs the receiver on the main looper even when the
 * post comes from another thread. After unregister, nothing more is delivered.
 */
package com.meizu.media.video.base.eventcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventCastTest {

    public static class Page {
        final List<String> heard = new ArrayList<String>();

        @Receiver(tag = "RefreshRecommendUiEvent")
        public void refreshRecommendUi(String bean, boolean clickLocal, boolean direct) {
            heard.add("refresh " + bean);
        }

        @Receiver(tag = "RefreshRecommendUiEvent")
        public void refreshForRecommendWidgetClick(String bean, boolean clickLocal, boolean direct, boolean open) {
            heard.add("click " + bean);
        }

        @Receiver(posterType = PosterType.MAIN)
        public void updateMyPoint() {
            heard.add("point on main " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    }

    @Test
    public void postReachesTheReceiversWhoseKeyAndParametersMatch() throws Exception {
        final Page page = new Page();
        EventCast.getInstance().register(page);
        EventCast.getInstance().post("RefreshRecommendUiEvent", "a", true, false);
        EventCast.getInstance().post("RefreshRecommendUiEvent", "b", true, false, true);
        // Keyed by String rather than Page, so this receiver does not hear it.
        EventCast.getInstance().post(String.class, "updateMyPoint");
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                // Posted from a worker thread; the MAIN poster type must hand delivery to the main
                // looper.
                EventCast.getInstance().post(Page.class, "updateMyPoint");
            }
        });
        poster.start();
        poster.join();
        // The main-thread delivery is queued and runs only when the looper idles, at which point
        // myLooper equals the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        EventCast.getInstance().unregister(page);
        // Sent after unregister, so "c" must not be heard.
        EventCast.getInstance().post("RefreshRecommendUiEvent", "c", true, false);

        assertEquals(Arrays.asList("refresh a", "click b", "point on main true"), page.heard);
    }
}
