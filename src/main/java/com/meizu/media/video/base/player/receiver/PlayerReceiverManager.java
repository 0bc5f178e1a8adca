/*
 * Turns system broadcasts, SD card changes and phone call states into calls on a single
 * PlayerEventListener. A process-wide instance keeps the application context in a static field and
 * is reached through getInstance. resume registers the media receiver and SD card observer (undone
 * by pause), the screen receiver (undone by release) and the call-state listener (undone by stop).
 * Boolean flags pair each registration with one unregistration, and each callback first checks for
 * a listener, so events that arrive with none set, such as after release, are dropped.
 */
package com.meizu.media.video.base.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.meizu.common.util.SDCardHelper;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.player.absmethod.BaseControllerMarker;
import com.meizu.media.video.base.player.control.PlayerEventListener;

public class PlayerReceiverManager extends BaseControllerMarker
{

    /**
     * Shared by every instance and replaced on each initialize call. When it is null, registration
     * and unregistration are skipped, but the flags still change.
     */
    public static Context appContext;
    private static String logTag = "BroadCastReceiveClass";
    private static PlayerReceiverManager instance = null;
    private PlayerEventListener eventListener = null;

    private boolean createReceiversRegistered = false;
    private boolean resumeReceiversRegistered = false;
    private PhoneCallListener phoneStateListener;
    private boolean phoneListening = false;

    /**
     * Replaces the stored context on every call but creates the instance only once.
     */
    public static synchronized void initialize(Context context) {
        appContext = context;
        if (instance == null)
            instance = new PlayerReceiverManager();
    }

    public static PlayerReceiverManager getInstance() {
        if (instance == null) {
            // The lazy path uses the application context from AppConfig when initialize was not
            // called first.
            PlayerReceiverManager.initialize(AppConfig.getAppContext());
        }
        return instance;
    }

    public PlayerReceiverManager() {
    }

    public void setEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    public void onStart() {

    }

    public void resume() {
        Log.d(logTag, "video onResume() mOnReumeRegist = " + resumeReceiversRegistered + "  mOnCreateRegist = " + createReceiversRegistered);

        // Each flag is set before registering, so a second resume without the matching pause,
        // release or stop does not register anything twice.
        if (!resumeReceiversRegistered) {
            resumeReceiversRegistered = true;
            registerMediaReceivers();
        }
        // The screen receiver is also registered in resume but has its own flag, which only
        // release clears, so pause/resume cycles keep a single registration.
        if (!createReceiversRegistered) {
            createReceiversRegistered = true;
            registerScreenReceiver();
        }

        if (!phoneListening) {
            phoneListening = true;
            // A new listener object is made each time listening restarts, and stop detaches the
            // one stored here.
            phoneStateListener = new PhoneCallListener();
            if (appContext != null) {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

    }

    public void pause() {
        Log.d(logTag, "video onPause() mOnReumeRegist = " + resumeReceiversRegistered);
        // Only the media receiver and SD card observer are dropped here. Screen events and call
        // states keep arriving until release and stop.
        if (resumeReceiversRegistered) {
            resumeReceiversRegistered = false;
            unregisterMediaReceivers();
        }
    }


    public void stop() {
        Log.d(logTag, "video onStop() mOnCreateRegist = " + createReceiversRegistered);
        if (phoneListening) {
            phoneListening = false;
            if (appContext != null) {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                // LISTEN_NONE detaches the listener that resume registered.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    public void release() {
        // Also clears the listener, so media and call events that are still registered are ignored
        // from here on.
        if (createReceiversRegistered) {
            createReceiversRegistered = false;
            unregisterScreenReceiver();
        }
        eventListener = null;
    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("meizu.browser.FLOAT_WINDOW_START");
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        if (appContext != null) {
            appContext.registerReceiver(screenReceiver, intentFilter);
        }
    }

    private void registerMediaReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("meizu.camera.open.action");
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.media.action.USB_AUDIO_DEVICE_PLUG");
        intentFilter.addAction("action.external.volume.unmounting");
        intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        // RINGER_MODE_CHANGED_ACTION has the value android.media.RINGER_MODE_CHANGED, which is the
        // string mediaReceiver compares against.
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        intentFilter.addAction("com.android.deskclock.ALARM_ALERT");
        intentFilter.addAction("com.android.deskclock.ALARM_DONE");
        if (appContext != null) {
            appContext.registerReceiver(mediaReceiver, intentFilter);
            // The SD card helper is created with the context before its instance is requested.
            // unregisterMediaReceivers calls its onDestory after removing the observer.
            SDCardHelper.createInstance(appContext);
            SDCardHelper.getInstance().registerStateObserver(sdCardObserver);
        }
    }

    private void unregisterMediaReceivers() {
        if (appContext != null) {
            // pause guards this with resumeReceiversRegistered, because unregistering a receiver
            // that is not registered throws IllegalArgumentException.
            appContext.unregisterReceiver(mediaReceiver);
        }
        if (SDCardHelper.getInstance() != null) {
            SDCardHelper.getInstance().unregisterStateObserver(sdCardObserver);
            SDCardHelper.getInstance().onDestory();
        }
    }

    private void unregisterScreenReceiver() {
        if (appContext != null) {
            appContext.unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Maps the three TelephonyManager call states to listener methods and ignores any other state
     * value. Nothing is dispatched once the listener is null.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.d(logTag, "video onCallStateChanged" + incomingNumber);
            if (eventListener == null) {
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d(logTag, "video CALL_STATE_IDLE:" + incomingNumber);
                    eventListener.onCallStateIdle();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d(logTag, "video CALL_STATE_RINGING: " + incomingNumber);
                    eventListener.onCallStateRinging();
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d(logTag, "video CALL_STATE_OFFHOOK:" + incomingNumber);
                    eventListener.onCallStateOffhook();
                    break;

                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Stays registered through pause. It maps screen on and off, unlock (USER_PRESENT), the float
     * window start action and locale change to listener calls.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Actions are compared as strings. The locale literal registered above matches because
            // Intent.ACTION_LOCALE_CHANGED has the same value.
            if (action == null || eventListener == null)
                return;
            Log.d(logTag, "video mOnCreatIntentReceiver action = " + action);
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                eventListener.onScreenOn();
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                eventListener.onScreenOff();
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                eventListener.onUserPresent();
            } else if (action.equals("meizu.browser.FLOAT_WINDOW_START")) {
                eventListener.onFloatWindowStart();
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)){
                eventListener.onLocaleChanged();
            }
        }
    };

    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(logTag, "video mOnResumeIntentReceiver action = " + action + "  mIBroadCastReceiver = " + eventListener);
            // With a null listener the event is dropped after it has been logged.
            if (action == null || eventListener == null)
                return;
            else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                eventListener.onHeadsetPlug(intent);
            } else if (action.equals("meizu.camera.open.action")) {
                eventListener.onCameraOpen();
            } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                eventListener.onVolumeChanged();
            } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                eventListener.onConnectivityChanged();
            } else if (action.equals("android.media.action.USB_AUDIO_DEVICE_PLUG")) {
                // The state extra is 1 when connected. A missing extra defaults to 0 and is
                // reported as disconnected.
                boolean isConnected = (intent.getIntExtra("state", 0) == 1);
                eventListener.onUsbAudioDevicePlug(isConnected);
            } else if (action.equals("action.external.volume.unmounting")) {
                // root_path is passed on unchecked and is null if the broadcast does not carry it.
                String rootPath = intent.getStringExtra("root_path");
                eventListener.onExternalVolumeUnmounting(rootPath);
            } else if (action.equals("android.media.AUDIO_BECOMING_NOISY")) {
                eventListener.onAudioBecomingNoisy();
            } else if (action.equals("com.android.deskclock.ALARM_ALERT")) {
                eventListener.onAlarmAlert();
            } else if (action.equals("com.android.deskclock.ALARM_DONE")) {
                eventListener.onAlarmDone();
            } else if (action.equals("android.media.RINGER_MODE_CHANGED")) {
                eventListener.onRingerModeChanged();
            }
        }
    };

    /**
     * Active only between registerMediaReceivers and unregisterMediaReceivers; it forwards whether
     * an SD card is present.
     */
    private SDCardHelper.SDCardStateObserver sdCardObserver = new SDCardHelper.SDCardStateObserver() {
        @Override
        public void onChanged(Intent intent, boolean sdcardExist) {
            Log.d(logTag, "video onCreate SDCardStateObserver : " + sdcardExist );
            if (eventListener != null) {
                eventListener.onSdCardStateChanged(sdcardExist);
            }
        }
    };

}
