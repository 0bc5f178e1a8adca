/*
 * Checks how VideoUtils formats durations, file sizes and speeds under the US locale, then
 * restores the previous default locale so other tests are unaffected.
 */
package com.meizu.media.video.base.player.utils;

import static org.junit.Assert.assertEquals;

import com.meizu.media.video.base.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    @Test
    public void formatsTheTimesSizesAndSpeedsThePlayerShows() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            check();
        } finally {
            Locale.setDefault(saved);
        }
    }

    private void check() {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // 3725000 ms is 1 h 2 min 5 s and is shown with hours.
        assertEquals("1:02:05", VideoUtils.formatDuration(3725000));
        // 65999 ms is truncated to 65 s and shown as 01:05, without hours.
        assertEquals("01:05", VideoUtils.formatDuration(65999));
        assertEquals("512B", VideoUtils.formatFileSize(512));
        // 1536 bytes is 1.5 KB yet shows as 1KB, while 3670016 bytes is 3.5 MB and keeps its
        // decimal.
        assertEquals("1KB", VideoUtils.formatFileSize(1536));
        assertEquals("3.5MB", VideoUtils.formatFileSize(3670016));
        assertEquals("1.5MB/s", VideoUtils.formatSpeed(1572864));
        // formatSpeed(1572864) gives 1.5MB/s from bytes, while formatByteSpeed(2048) gives 2MB/s,
        // so the two methods scale their input differently.
        assertEquals("2MB/s", VideoUtils.formatByteSpeed(2048));
    }
}
