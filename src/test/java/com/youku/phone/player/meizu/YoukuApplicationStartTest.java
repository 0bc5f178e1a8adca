/*
 * Starts the application through Robolectric and checks that it runs as a direct subclass of
 * YoukuApplication and that YoukuApplication.getContext returns it. It then binds
 * YoukuPluginService by its action and drives the returned binder through the PluginService
 * interface. Robolectric does not create bound services, so the test builds the service itself and
 * registers its binder for the intent before binding.
 */
package com.youku.phone.player.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.meizu.media.video.Interfaces.PluginService;
import com.meizu.media.video.base.online.comment.CommentNotifier;
import com.meizu.media.video.youku.service.YoukuPluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program starts as its host starts it: YoukuApplication runs onCreate, and YoukuPluginService,
 * bound by its action, answers through the plug-in interface. The manifest names the application;
 * Robolectric runs it as TestYoukuApplication, inside its host.
 */
@RunWith(RobolectricTestRunner.class)
public class YoukuApplicationStartTest {
    @Test
    public void applicationStartsAndPluginServiceAnswersBind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The check uses getSuperclass because the running class is TestYoukuApplication itself.
        assertEquals(YoukuApplication.class, app.getClass().getSuperclass());
        assertSame(app, YoukuApplication.getContext());

        Intent bind = new Intent("com.meizu.media.video.plugin.interfaces.IVideoService")
                .setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(YoukuPluginService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, YoukuPluginService.class), binder);
        final IBinder[] connected = new IBinder[1];
        app.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                connected[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        // The connection callback is posted to the main looper; idling it stores the binder in
        // connected[0].
        shadowOf(Looper.getMainLooper()).idle();

        // The host hands the comment verification result on through setSession.
        final String[] result = new String[1];
        // The listener is set before setSession, so the result that setSession passes on is
        // captured.
        CommentNotifier.getInstance().setListener(new CommentNotifier.CommentResultListener() {
            @Override
            public void onResult(int status, String errMsg) {
                result[0] = status + ":" + errMsg;
            }
        });
        // For an in-process binder, asInterface returns the local stub, so init and setSession run
        // directly on this thread before the assertion.
        PluginService plugin = PluginService.Stub.asInterface(connected[0]);
        plugin.init();
        plugin.setSession(1, "ok");
        // The listener joins status and message with a colon: 1 and ok give 1:ok.
        assertEquals("1:ok", result[0]);
    }
}
