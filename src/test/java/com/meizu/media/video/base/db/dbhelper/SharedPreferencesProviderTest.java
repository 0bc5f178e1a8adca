/*
 * Writes a string directly into the plug-in preferences file, then reads it back through
 * SpUtil.getPlayerString, which the test expects to go through the SharedPreferencesProvider
 * registered under that authority. A missing key returns the caller's default.
 */
package com.meizu.media.video.base.db.dbhelper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesProviderTest {

    @Test
    public void anotherPackageReadsThePluginPreferencesThroughTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setAppContext(app);
        Robolectric.setupContentProvider(SharedPreferencesProvider.class,
                "com.youku.phone.player.meizu.YouKuShareProvider");
        String file = "com.youku.phone.player.meizu.sdk_bean";
        // commit writes synchronously, so the value is in place before the provider reads it.
        app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString("yk_sdk_bean", "{\"pid\":\"p1\"}").commit();

        assertEquals("{\"pid\":\"p1\"}", SpUtil.getPlayerString(app, file, "yk_sdk_bean", null));
        // "missing" was never written, so the default "none" comes back.
        assertEquals("none", SpUtil.getPlayerString(app, file, "missing", "none"));
    }
}
