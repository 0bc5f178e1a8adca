/*
 * Checks that the broadcaster forwards task state, progress and finish events to each registered
 * download listener, and stops once the listener is removed. The listener records each call as a
 * string, so both order and arguments are compared in one list.
 */
package com.meizu.media.common.service;

import static org.junit.Assert.assertEquals;

import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackBroadcasterTest {

    @Test
    public void taskEventsReachEachRegisteredListenerUntilRemoved() {
        final List<String> heard = new ArrayList<String>();
        DownloadCallback.DownloadListener listener = new DownloadCallback.DownloadListener() {
            @Override
            public void onStateChanged(long id, String url, int state) throws RemoteException {
                heard.add("state " + id + " " + url + " " + state);
            }

            @Override
            public void onProgressChanged(long id, String url, long fileSize, long downloadedSize,
                    int speedBps, int remainTime) throws RemoteException {
                heard.add("progress " + id + " " + downloadedSize + "/" + fileSize + " " + speedBps + " " + remainTime);
            }

            @Override
            public void onError(long id, String url, int error) throws RemoteException {
                heard.add("error " + id + " " + error);
            }
        };
        CallbackBroadcaster broadcaster = new CallbackBroadcaster();
        broadcaster.addCallback(listener);
        broadcaster.notifyTaskStateChanged(3, "http://v/1.mp4", 2);
        // The expected 400/1000 shows that 400 reaches the listener as the downloaded size and
        // 1000 as the file size, with speed 50 and remaining time 12 kept in place.
        broadcaster.notifyTaskProgress(3, "http://v/1.mp4", 400, 1000, 50, 12);
        // A finish with value 1 reaches the listener as onError with error 1, as the third
        // expected entry shows.
        broadcaster.notifyTaskFinished(3, "http://v/1.mp4", 1);
        broadcaster.removeCallback(listener);
        // Sent after removal, so nothing is recorded for it.
        broadcaster.notifyTaskFinished(3, "http://v/1.mp4", 2);

        List<String> expected = new ArrayList<String>();
        expected.add("state 3 http://v/1.mp4 2");
        expected.add("progress 3 400/1000 50 12");
        expected.add("error 3 1");
        assertEquals(expected, heard);
    }
}
