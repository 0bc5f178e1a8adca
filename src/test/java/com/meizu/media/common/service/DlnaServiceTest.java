/*
 * Tests DlnaService under Robolectric with the Wi-Fi state faked through the shadow
 * ConnectivityManager. The first test drives the service's binder interface directly. Scanning
 * without Wi-Fi leaves it not ready, and callAction returns -1005. Scanning with Wi-Fi makes it
 * ready with an empty device list, a null device id gives -1004, and stop eventually clears
 * readiness. The second test registers the same binder for bindService so that createInstance and
 * getService reach it. It then checks that stopping a DlnaMediaPlayer aimed at an absent renderer
 * reports MEDIA_ERROR_SERVER_DIED.
 */
package com.meizu.media.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.meizu.media.common.utils.DlnaMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DlnaServiceTest {

    /**
     * Replaces only the TYPE_WIFI entry, with a NetworkInfo whose detailed state and state both
     * agree with the flag. Other network types are left as they were.
     */
    private static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    @Test
    public void scanStartsTheServerOnlyOnWifiAndCallsWaitForIt() throws Exception {
        // Gives the service its application context before the service is created.
        DlnaService.setInitParams(RuntimeEnvironment.getApplication());
        ServiceController<DlnaService> controller = Robolectric.buildService(DlnaService.class).create();
        // asInterface turns the binder from onBind into IDlnaService, so the test makes the same
        // calls a bound client would.
        IDlnaService service = IDlnaService.Stub.asInterface(controller.get().onBind(new Intent()));

        setWifi(false);
        service.scan();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isReady());
        assertEquals(-1005, service.callAction("uuid:tv", "AVTransport", "Play", new String[0], null));

        setWifi(true);
        service.scan();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isReady());
        assertEquals(-1004, service.callAction(null, "AVTransport", "Play", new String[0], null));
        assertTrue(service.listDevices().isEmpty());

        service.stop();
        // stop takes effect asynchronously. The loop idles the main looper and sleeps 10 ms until
        // readiness clears or 5 s pass, and the assertion after it catches a timeout.
        long deadline = System.currentTimeMillis() + 5000;
        while (service.isReady() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(service.isReady());
    }

    @Test
    public void stopOnARendererIsSentToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DlnaService> controller = Robolectric.buildService(DlnaService.class).create();
        // The binder must be registered before createInstance calls bindService, or the connection
        // would receive no service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DlnaService.class),
                controller.get().onBind(new Intent()));
        DlnaService.createInstance(app);
        setWifi(true);
        shadowOf(Looper.getMainLooper()).idle();
        DlnaService.getService().scan();
        shadowOf(Looper.getMainLooper()).idle();

        final int[] error = new int[1];
        // The double-brace subclass sets the deviceUdn field in an instance initializer, so the
        // player targets "uuid:tv" with no other setup.
        DlnaMediaPlayer player = new DlnaMediaPlayer() {{ deviceUdn = "uuid:tv"; }};
        player.setOnErrorListener((mp, what, extra) -> {
            error[0] = what;
            return true;
        });
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // The network holds no renderer, so the Stop action is refused and the renderer reported gone.
        assertEquals(MediaPlayer.MEDIA_ERROR_SERVER_DIED, error[0]);
    }
}
