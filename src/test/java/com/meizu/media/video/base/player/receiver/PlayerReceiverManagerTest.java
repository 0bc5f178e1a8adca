/*
 * Registers a recording PlayerEventListener, built as a dynamic proxy, with the
 * PlayerReceiverManager singleton and sends system broadcasts before and after pause. The calls
 * run initialize, getInstance, setEventListener and resume, then pause, stop and release. The main
 * looper is idled after each batch so the queued broadcasts are delivered.
 */
package com.meizu.media.video.base.player.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.media.video.base.player.control.PlayerEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerReceiverManagerTest {

    @Test
    public void forwardsBroadcastsWhileResumedAndMediaOnesStopOnPause() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        PlayerEventListener listener = (PlayerEventListener) Proxy.newProxyInstance(
                PlayerEventListener.class.getClassLoader(), new Class<?>[]{PlayerEventListener.class},
                (proxy, method, args) -> {
                    // toString returns a fixed name, and the other Object methods return null;
                    // none of them is recorded.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("toString") ? "listener" : null;
                    }
                    // Each call is recorded as the method name plus its first argument, so
                    // onUsbAudioDevicePlug with true becomes onUsbAudioDevicePlugtrue.
                    calls.add(method.getName() + (args == null ? "" : "" + args[0]));
                    return null;
                });
        PlayerReceiverManager.initialize(context);
        PlayerReceiverManager manager = PlayerReceiverManager.getInstance();
        manager.setEventListener(listener);
        manager.resume();

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // State 1 is passed to the listener as true.
        context.sendBroadcast(new Intent("android.media.action.USB_AUDIO_DEVICE_PLUG").putExtra("state", 1));
        context.sendBroadcast(new Intent("action.external.volume.unmounting").putExtra("root_path", "/mnt/usb"));
        shadowOf(Looper.getMainLooper()).idle();
        manager.pause();
        context.sendBroadcast(new Intent("android.media.AUDIO_BECOMING_NOISY"));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        manager.stop();
        manager.release();

        // onCallStateIdle is recorded first, before any broadcast is sent. The three broadcasts
        // sent while resumed all arrive. After pause the noisy-audio one is dropped, but screen on
        // still arrives.
        assertEquals("[onCallStateIdle, onScreenOff, onUsbAudioDevicePlugtrue, onExternalVolumeUnmounting/mnt/usb, onScreenOn]",
                calls.toString());
    }
}
