/*
 * Checks BaseContainerActivity, the in-app web page. One test opens a URL through
 * ActivityUtils.openUrl, builds the activity from the intent that was started, and checks that its
 * WebView loaded that URL. The other connects VideoServiceImplHelper to a HostVideoService holding
 * an account token. It then checks that the page's "VideoNative" JavaScript bridge returns that
 * token on the first page and null once a link has led to another host.
 */
package com.meizu.media.video.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.online.ui.module.WebViewFragment;
import com.meizu.media.video.base.util.ActivityUtils;
import com.meizu.media.video.host.HostStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseContainerActivityTest {

    @Test
    public void aLinkOpenedInTheAppLoadsInTheWebPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.openUrl("test", from, "http://127.0.0.1/page.html", false, false, false);
        // Robolectric records the started intent instead of launching anything, so the test gets
        // back exactly what openUrl built.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(BaseContainerActivity.class.getName(), started.getComponent().getClassName());

        // Building the activity from the captured intent checks the extras that openUrl actually
        // set, not a hand-made intent.
        BaseContainerActivity page = Robolectric.buildActivity(BaseContainerActivity.class, started).setup().get();
        WebView webView = (WebView) page.findViewById(AppResources.IdRes2.webView);
        assertEquals("http://127.0.0.1/page.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aThirdPartyPageThatALinkLeadsToGetsNoAccountToken() {
        Application app = RuntimeEnvironment.getApplication();
        HostStart.HostVideoService host = new HostStart.HostVideoService();
        host.account = "token-ann";
        // startService resolves the implicit service intent to a component name. That name is then
        // mapped to the host object so the bindService call in connect reaches it.
        ComponentName resolved = app.startService(new Intent("com.meizu.media.video.interfaces.IVideoService")
                .setPackage("com.meizu.media.video"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(resolved), resolved, host);
        VideoServiceImplHelper.getInstance().connect();
        // Delivers the service connection callback on the main looper before the page reads the
        // token.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = new Intent(app, BaseContainerActivity.class).putExtra("url", "http://127.0.0.1/page.html");
        BaseContainerActivity page = Robolectric.buildActivity(BaseContainerActivity.class, started).setup().get();
        WebView webView = (WebView) page.findViewById(AppResources.IdRes2.webView);
        WebViewFragment.JsBridge bridge = (WebViewFragment.JsBridge) shadowOf(webView).getJavascriptInterface("VideoNative");
        // The shadow WebView loads nothing, so the client callbacks are invoked by hand to
        // simulate page navigation.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1/page.html", null);
        assertEquals("token-ann", bridge.getToken());

        // Calling shouldOverrideUrlLoading and then onPageStarted mimics following a link to
        // another host. The bridge must then withhold the token.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/");
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://other.example/", null);
        assertNull(bridge.getToken());
    }
}
