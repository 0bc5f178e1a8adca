/*
 * Fires one app event through the SdkEntry singleton, then polls the recording SDKInstanceImpl
 * until it holds both the bootup event and that event, because the test does not assume the event
 * is delivered before onEvent returns.
 */
package com.meizu.statsapp.v3;

import static org.junit.Assert.assertTrue;

import com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * SdkEntry, set up by YoukuApplication's start, loads the stats implementation and hands it the
 * bootup event and the app's events.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest {
    @Test
    public void eventsReachTheImplementation() throws Exception {
        SdkEntry.getInstance().onEvent("play", "detail", Collections.singletonMap("vid", "1"));
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s for two entries; on timeout the assertions below show
        // which one is missing.
        while (SDKInstanceImpl.EVENTS.size() < 2 && System.currentTimeMillis() < end) {
            TimeUnit.MILLISECONDS.sleep(20);
        }
        // The bootup entry carries a null page and null properties, which onEvent formats as
        // null=null.
        assertTrue(SDKInstanceImpl.EVENTS.contains("_bootup_@null=null"));
        assertTrue(SDKInstanceImpl.EVENTS.contains("play@detail={vid=1}"));
    }
}
