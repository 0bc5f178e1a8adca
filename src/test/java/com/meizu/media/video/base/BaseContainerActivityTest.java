/*
 * Follows a link from an ordinary activity through ActivityUtils.openUrl into
 * BaseContainerActivity, then checks that the web page loads the same address. The started intent
 * is taken from the first activity's shadow and used to build the container, so the URL has to
 * travel inside that intent.
 */
package com.meizu.media.video.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.meizu.media.video.base.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseContainerActivityTest {

    @Test
    public void aLinkOpenedInTheAppLoadsInTheWebPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.openUrl("test", from, "http://127.0.0.1/page.html", false, false, false);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Only the target class is checked here; the second half proves the URL was carried by
        // having the container load it.
        assertEquals(BaseContainerActivity.class.getName(), started.getComponent().getClassName());

        BaseContainerActivity page = Robolectric.buildActivity(BaseContainerActivity.class, started).setup().get();
        WebView webView = (WebView) page.findViewById(AppResources.IdRes2.webView);
        // getLastLoadedUrl shows the WebView was asked to load the exact address, unchanged.
        assertEquals("http://127.0.0.1/page.html", shadowOf(webView).getLastLoadedUrl());
    }
}
