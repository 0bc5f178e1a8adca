/*
 * Tests VideoServiceImplHelper.openCachedPlayer in two states. With no bound host service, it
 * starts the cached-list activity by its intent action. Once a Host stub is registered for
 * binding, it forwards the call to the service's setFlags instead. Host is an IVideoService stub
 * that records setFlags arguments and keeps the registered callback; BinderCallsTest reuses it.
 * Step order matters because the connection is delivered only when the main looper runs, so the
 * first call after the binding is registered still falls back to the activity.
 */
package com.meizu.media.video.Interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.meizu.media.video.base.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoServiceImplHelperTest {

    /** The host's video service: keeps the flags and the callback the plug-in sends it. */
    static class Host extends IVideoService.Stub {
        /**
         * Holds one "first,second" entry per setFlags call, so a test sees exactly which booleans
         * reached the host and how many times.
         */
        final List<String> flags = new ArrayList<String>();
        /**
         * Stays null until registerCallback is called; the test asserts it is set once the
         * connection has arrived.
         */
        IVideoServiceCallback callback;

        @Override public android.os.IBinder asBinder() { return this; }
        @Override public void setFlags(boolean first, boolean second) { flags.add(first + "," + second); }
        @Override public void pause() {}
        @Override public void registerCallback(IVideoServiceCallback callback) { this.callback = callback; }
        @Override public void reportEvent(int type, String key, String value) {}
        @Override public void seekTo(int position) {}
        @Override public void setAccount(String account) {}
        @Override public void setDisplayFlags(boolean first, boolean second) {}
        @Override public void setMuted(boolean muted) {}
        @Override public void setSource(int source, String value) {}
        @Override public void startEpisode(String a, String b, boolean c, String d, int e, String f, String g, String h) {}
        @Override public void startTrailer(String a, String b, String c, String d, boolean e, int f, String g, String h,
                String i, String j, String k, String l) {}
        @Override public void startVideo(String a, String b, String c, String d, String e, String f, boolean g, int h,
                int i, int j, int k, String l, String m, String n, String o, int p, boolean q, String r, boolean s,
                long t, boolean u, boolean v, int w, int x, String y, boolean z, String aa, String bb) {}
        @Override public void stop() {}
        @Override public boolean isEnabled(boolean flag) { return false; }
        @Override public UserOAuthToken getUserToken(boolean flag) { return null; }
        @Override public void unregisterCallback(IVideoServiceCallback callback) {}
        @Override public void close() {}
        @Override public boolean isSupported(boolean flag) { return false; }
    }

    @Test
    public void cachedPlayerGoesThroughTheHostServiceOrElseOpensTheCacheListItself() {
        Application app = RuntimeEnvironment.getApplication();
        // AppConfig is given the test application before the helper singleton is obtained and
        // used.
        AppConfig.setAppContext(app);
        VideoServiceImplHelper helper = VideoServiceImplHelper.getInstance();

        // No host service answers: the cache list is started by its action.
        helper.openCachedPlayer(true, false);
        // Runs the work posted to the main thread so the started activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.youku.phone.player.meizu.action.cachedactivity", started.getAction());

        // The host service binds (at the component startService resolved): the call goes to it.
        Host host = new Host();
        // The component resolved by startService is also used to build the bind intent, so the
        // helper's bind request for this service is answered with host.
        ComponentName resolved = app.startService(new Intent("com.meizu.media.video.interfaces.IVideoService")
                .setPackage("com.meizu.media.video"));
        // Registers host as the binder delivered to onServiceConnected for a bind intent with that
        // component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(resolved), resolved, host);
        helper.openCachedPlayer(true, false);
        // That call bound the service, whose connection arrives on the main thread only after it:
        // it still opened the list itself.
        shadowOf(app).getNextStartedActivity();
        // Idling delivers the queued connection, after which the helper holds the host binder.
        shadowOf(Looper.getMainLooper()).idle();
        helper.openCachedPlayer(true, false);
        // Exactly one entry shows that only the third call reached the host, with the arguments
        // (true, false) passed unchanged.
        assertEquals("[true,false]", host.flags.toString());
        // Null means the third call did not also start the activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The connection handed the host the plug-in's result callback.
        assertNotNull(host.callback);
    }
}
