/*
 * Checks that listeners registered on the shared network status manager hear only real changes of
 * connection kind. The helper sets the active network in the shadow connectivity manager. A
 * connectivity broadcast plus an idle of the main looper then lets the manager read that network.
 * Wi-Fi is set before the listener is registered, so it is never heard. Mobile is heard once, a
 * repeat of mobile is not, losing the connection is heard as none, and Wi-Fi after unregistering
 * is not heard.
 */
package com.meizu.media.common.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.meizu.media.common.utils.WifiStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusManagerTest {

    /**
     * Replaces the active network with one of the given type, whose detailed and coarse states
     * both follow connected; false leaves an active network that is disconnected, rather than no
     * network at all.
     */
    private static void connect(ConnectivityManager cm, int type, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void listenersHearEachChangeOfConnectionKind() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // YoukuApplication's start has set the manager up; it starts here on Wi-Fi.
        connect(cm, ConnectivityManager.TYPE_WIFI, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered through the main looper, so each idle is the step that lets the
        // manager see the network just set.
        shadowOf(Looper.getMainLooper()).idle();
        final List<Integer> heard = new ArrayList<Integer>();
        NetworkStatusManager.NetworkListener listener = new NetworkStatusManager.NetworkListener() {
            @Override
            public void onNetworkStatusChange(int networkType) {
                heard.add(networkType);
            }
        };
        NetworkStatusManager.getInstance().registerListener(listener);

        connect(cm, ConnectivityManager.TYPE_MOBILE, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The same kind again is no change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        connect(cm, ConnectivityManager.TYPE_MOBILE, false);
        // The loss of the connection arrives through the Wi-Fi state receiver, called directly on
        // this thread, rather than through a connectivity broadcast.
        new WifiStateReceiver().onReceive(app, new Intent("android.net.wifi.STATE_CHANGE"));

        NetworkStatusManager.getInstance().unregisterListener(listener);
        connect(cm, ConnectivityManager.TYPE_WIFI, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> expected = new ArrayList<Integer>();
        expected.add(NetworkStatusManager.NETWORK_TYPE_MOBILE);
        expected.add(NetworkStatusManager.NETWORK_TYPE_NONE);
        assertEquals(expected, heard);
    }
}
