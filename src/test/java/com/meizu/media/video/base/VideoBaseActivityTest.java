/*
 * Checks that VideoBaseActivity turns system connectivity and media-unmount broadcasts into
 * EventCast posts while it is alive, and stops once it is destroyed. Screen sets an AppCompat
 * theme before super.onCreate. Page registers receiver methods keyed by the event tags. The test
 * sends two broadcasts, idles the main looper, tears the activity down, sends one more broadcast,
 * and expects only the first two to be heard.
 */
package com.meizu.media.video.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoBaseActivityTest {

    public static class Screen extends VideoBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is already in place when the base
            // activity builds its window.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    public static class Page {
        final List<String> heard = new ArrayList<String>();

        @Receiver(tag = "OnNetWorkChangeEvent")
        public void onNetWorkChange(Intent intent, boolean available) {
            heard.add("network " + available);
        }

        @Receiver(tag = "OnSDCardStateChangedEvent")
        public void onSDCardStateChanged(Intent intent, boolean mounted) {
            heard.add("storage " + mounted);
        }
    }

    @Test
    public void hostedPagesHearNetworkAndStorageChangesWhileTheScreenLives() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Page page = new Page();
        EventCast.getInstance().register(page);
        Screen screen = controller.get();
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        screen.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, android.net.Uri.parse("file:///sdcard")));
        // Broadcast delivery is queued on the main looper, so idling here is what lets the
        // receivers run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // After destroy, a further connectivity broadcast must add no entry.
        controller.pause().stop().destroy();
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        EventCast.getInstance().unregister(page);

        // Two entries, one network and one storage; the broadcast after destroy adds nothing.
        assertEquals(2, page.heard.size());
        // The unmount action arrives as mounted false, and it is second because it was sent
        // second.
        assertEquals("storage false", page.heard.get(1));
    }
}
