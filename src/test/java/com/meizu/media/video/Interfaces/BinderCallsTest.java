/*
 * Checks that calls made through the AIDL proxies of PluginService and IVideoService reach a stub
 * in order, with their arguments intact, and that return values come back. The remote helper wraps
 * a stub in a plain Binder whose onTransact forwards each transaction. Because of that wrapper,
 * asInterface finds no local interface and must build a proxy that writes every call into a
 * Parcel. Each test records what the stub received in a list and compares its toString with the
 * expected sequence.
 */
package com.meizu.media.video.Interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Calls between the host and the plug-in cross a process: each goes through parcels. */
@RunWith(RobolectricTestRunner.class)
public class BinderCallsTest {

    /** The other process's binder: it has no local interface, so callers get the proxy. */
    static IBinder remote(final IBinder local) {
        // The wrapper is a plain Binder with no attached interface, so queryLocalInterface on it
        // returns nothing and asInterface has to build the proxy; passing the stub itself would
        // return the stub and no parcel would be written.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The same data and reply parcels are forwarded, so the stub's own onTransact
                // reads the arguments and writes any result into the reply that the proxy then
                // reads.
                return local.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void hostCallsReachThePluginService() throws RemoteException {
        final List<String> got = new ArrayList<String>();
        PluginService.Stub plugin = new PluginService.Stub() {
            @Override public void init() { got.add("init"); }
            @Override public void setSession(int sessionId, String streamName) { got.add("session " + sessionId + " " + streamName); }
            @Override public void sendEvent(int event, String extra, String streamName, String sessionId) {
                got.add("event " + event + " " + extra + " " + streamName + " " + sessionId);
            }
            @Override public void setSource(String source) { got.add("source " + source); }
            @Override public void setMuted(boolean muted, boolean isAd) { got.add("muted " + muted + " " + isAd); }
            @Override public void stop() { got.add("stop"); }
        };
        PluginService proxy = PluginService.Stub.asInterface(remote(plugin));
        // This guards the premise: if asInterface had returned the stub, the test would pass
        // without any marshalling.
        assertTrue(!(proxy instanceof PluginService.Stub));
        proxy.init();
        proxy.setSession(3, "code");
        proxy.sendEvent(1, "a", "b", "c");
        proxy.setSource("{}");
        proxy.setMuted(false, true);
        proxy.stop();
        // The list proves both the order and each argument; for example, setSession(3, "code")
        // must arrive as "session 3 code", so a swapped or dropped field shows up as a mismatch.
        assertEquals("[init, session 3 code, event 1 a b c, source {}, muted false true, stop]", got.toString());
    }

    @Test
    public void pluginCallsReachTheHostServiceAndItsAnswersComeBack() throws RemoteException {
        final List<String> got = new ArrayList<String>();
        // These overrides record the calls under test; all other methods keep Host's empty bodies.
        VideoServiceImplHelperTest.Host host = new VideoServiceImplHelperTest.Host() {
            @Override public void setFlags(boolean first, boolean second) { got.add("flags " + first + " " + second); }
            @Override public void reportEvent(int type, String key, String value) { got.add("event " + type + " " + key + "=" + value); }
            @Override public boolean isEnabled(boolean flag) { return flag; }
            // The flag picks the token text, so reading "fresh" back proves that the boolean went
            // out and that the returned object came back through the reply parcel.
            @Override public UserOAuthToken getUserToken(boolean flag) {
                return new UserOAuthToken(flag ? "fresh" : "cached", "secret", UserOAuthToken.STATE_DONE);
            }
            @Override public void startVideo(String a, String b, String c, String d, String e, String f, boolean g, int h,
                    int i, int j, int k, String l, String m, String n, String o, int p, boolean q, String r, boolean s,
                    long t, boolean u, boolean v, int w, int x, String y, boolean z, String aa, String bb) {
                // All 28 arguments are joined into one string, so any value read from the wrong
                // slot in the parcel changes the result.
                got.add("video " + a + b + c + d + e + f + g + h + i + j + k + l + m + n + o + p + q + r + s + t + u + v
                        + w + x + y + z + aa + bb);
            }
        };
        IVideoService proxy = IVideoService.Stub.asInterface(remote(host));
        assertTrue(!(proxy instanceof IVideoService.Stub));
        proxy.setFlags(false, true);
        proxy.reportEvent(7, "k", "v");
        // There are 28 arguments of mixed types, including a long at t, so a write/read order
        // mismatch between proxy and stub would shift every later value.
        proxy.startVideo("a", "b", "c", "d", "e", "f", true, 1, 2, 3, 4, "l", "m", "n", "o", 5, false, "r", true,
                6L, false, true, 7, 8, "y", false, "aa", "bb");
        // isEnabled echoes its flag, so true here shows that a boolean return survives the reply
        // parcel.
        assertTrue(proxy.isEnabled(true));
        UserOAuthToken token = proxy.getUserToken(true);
        assertEquals("fresh", token.getUserToken());
        // The host built this token with STATE_DONE, and the assertion expects that state to read
        // back as logged in.
        assertTrue(token.isLogin());
        // isEnabled and getUserToken add nothing to the list, so only the three void calls appear.
        assertEquals("[flags false true, event 7 k=v, video abcdeftrue1234lmno5falsertrue6falsetrue78yfalseaabb]",
                got.toString());
    }
}
