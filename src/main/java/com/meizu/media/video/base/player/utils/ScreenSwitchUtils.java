/*
 * Singleton that decides which orientation the player activity requests, based on the
 * accelerometer, the system auto-rotate setting and the state of a PlaybackController2.
 * Accelerometer readings are turned into an angle and posted to a handler. The handler maps the
 * angle to portrait, landscape or reverse landscape and requests it on the registered activity,
 * usually through a 50 ms delayed message. After a click-back, a second listener waits until the
 * device is physically turned to match the current orientation before sensing resumes. A content
 * observer reacts to changes of the auto-rotate setting. setActivity must be called before any
 * orientation is applied; while no activity is set, every request is dropped.
 */
package com.meizu.media.video.base.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.player.control.PlaybackController2;
import com.meizu.media.video.base.util.ScreenUtils;

public class ScreenSwitchUtils {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile ScreenSwitchUtils sInstance = null;
    private final static int MSG_REVERSE_LANDSCAPE = 1001;
    private final static int MSG_LANDSCAPE = 1002;
    private final static int MSG_PORTRAIT = 1003;
    private final static int MSG_ORIENTATION_SENSOR_ANGLE = 1000;
    private Activity mActivity;
    private PlaybackController2 mPlayerController = null;

    private SensorMessageListener mOrientationListener = null;///横竖屏重力传感监听
    private LandscapeSensorListener mLandscapeListener = null;///横屏传感监听

    private boolean mIsLocked = false;
    /**
     * mIsPortrait, mIsLandscape and mIsReverseLandscape mirror the last orientation this class
     * requested. They change only when a request is made here, never from the configuration.
     */
    private boolean mIsPortrait = true;
    /**
     * These listening flags keep the same listener from being registered or unregistered twice.
     */
    private boolean mIsSensorListening = false;
    private boolean mIsLandscapeListening = false;
    private boolean mIsObserving = false;
    private boolean mIsFullScreen = false;
    private boolean mIsReverseLandscape = false;
    private boolean mIsLandscape = false;
    private boolean mIsClickBack = false;///<当前是否在点击回退,区别与物理回退

    private SensorManager mSensorManager;
    private SensorManager mLandscapeSensorManager;
    private Sensor mOrientationSensor;
    private Sensor mLandscapeSensor;

    /**
     * Built with the looper of the thread that first creates the singleton. Field initialisers run
     * before the constructor body, so the orientation listener built there receives a non-null
     * handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages that arrive while no activity is set are dropped.
            if (mActivity == null){
                return;
            }
            switch (msg.what) {
            case MSG_PORTRAIT:
                // Delayed requests from setPortrait, setLandscape and setReverseLandscape arrive
                // here and set the same three flags as the immediate path.
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIsPortrait = true;
                mIsLandscape = false;
                mIsReverseLandscape = false;
                break;
            case MSG_LANDSCAPE:
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mIsPortrait = false;
                mIsLandscape = true;
                mIsReverseLandscape = false;
                break;
            case MSG_REVERSE_LANDSCAPE:
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                mIsPortrait = false;
                mIsLandscape = false;
                mIsReverseLandscape = true;
                break;
            case MSG_ORIENTATION_SENSOR_ANGLE:
                // Angles are ignored while the screen is locked through setLocked, or after the
                // listener has been stopped, because queued angle messages can still arrive.
                if (mIsSensorListening && !mIsLocked) {
                    int rotation = msg.arg1;
                    // Exact boundary angles such as 0, 45, 135, 225 and 315 fall in no band and
                    // change nothing. For example, 270 lies in the 225 to 315 band and requests
                    // landscape.
                    if (rotation > 45 && rotation < 135) {
                        setReverseLandscape(true);
                    } else if (rotation > 135 && rotation < 225) {
                        // Portrait is requested only when the screen is not already portrait, so
                        // repeated upright readings post nothing.
                        if (!mIsPortrait) {
                            setPortrait(true);
                        }
                    } else if (rotation > 225 && rotation < 315) {
                        setLandscape(true);
                    } else if ((rotation > 315 && rotation < 360) || (rotation > 0 && rotation < 45)) {
                        if (!mIsPortrait) {
                            setPortrait(true);
                        }
                    }

                    // After a sensed change has been applied, sensing stops if the page is full
                    // screen while auto-rotate is off, or if the controller reports full screen.
                    if ((mIsFullScreen && !isAutoRotateEnabled()) || isPlayerFullScreen()) {
                        stopOrientationListener();
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Converts each accelerometer reading into an angle from 0 to 359 and forwards it to the
     * handler as arg1.
     */
    public class SensorMessageListener implements SensorEventListener {
        private Handler mHandler;

        public SensorMessageListener(Handler handler) {
            mHandler = handler;
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * 当传感器的值发生改变的时候回调此方法
         */
        public void onSensorChanged(SensorEvent e) {
            // Readings where z squared is more than four times x squared plus y squared, meaning
            // the device lies nearly flat, produce no message.
            float[] values = e.values;
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];
            float magnitude = x * x + y * y;
            int orientation;
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 180.0F / (float) Math.PI;
                // Example: values (9.8, 0, 0) give x = -9.8 and y = 0, so atan2(0, -9.8) is 180
                // degrees and orientation = 90 - 180 = -90, which the loops below turn into 270.
                orientation = 90 - Math.round((float) Math.atan2(-y, x) * oneEightyOverPi);
                // The two loops wrap the angle into the range 0 to 359.
                while (orientation >= DEFAULT_ROTATION) {
                    orientation -= DEFAULT_ROTATION;
                }
                while (orientation < 0) {
                    orientation += DEFAULT_ROTATION;
                }
                if (mHandler != null) {
                    // Sending through the handler moves the orientation decision onto the
                    // handler's thread.
                    Message message = mHandler.obtainMessage(MSG_ORIENTATION_SENSOR_ANGLE, orientation, FIXED_ANGLE);
                    message.sendToTarget();
                }
            }
        }
    }

    /**
     * Active only after a click-back. It waits for the device to be held the way the screen
     * already is, then hands control back to the orientation listener.
     */
    public class LandscapeSensorListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * 当传感器的值发生改变的时候回调此方法
         */
        public void onSensorChanged(SensorEvent e) {
            float[] values = e.values;
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];
            float magnitude = x * x + y * y;
            // Stays -1 when the device lies flat, which matches no band below.
            int orientation = -1;
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 180.0F / (float) Math.PI;
                orientation = 90 - Math.round((float) Math.atan2(-y, x) * oneEightyOverPi);

                while (orientation >= DEFAULT_ROTATION) {
                    orientation -= DEFAULT_ROTATION;
                }
                while (orientation < 0) {
                    orientation += DEFAULT_ROTATION;
                }
            }
            // A landscape-band angle while the screen is not portrait, or a portrait-band angle
            // while it is portrait, means the device and the screen agree. The orientation
            // listener then restarts, this listener stops, and the click-back flag clears so that
            // startOrientationListener works again.
            if (orientation > 225 && orientation < 315) {
                    if (!mIsPortrait) {
                        startSensorListener();
                        stopLandscapeListener();
                        mIsClickBack = false;
                    }
                } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                    if (mIsPortrait) {
                        startSensorListener();
                        stopLandscapeListener();
                        mIsClickBack = false;
                    }
                }
            }
    }

    private static final int FIXED_ANGLE = 0;
    private static final int DEFAULT_ROTATION = 360;

    /**
     * Lazily creates the single instance from the application context. The synchronized block with
     * a second null check keeps two threads from both constructing it.
     */
    public static ScreenSwitchUtils getInstance() {
        if (null == sInstance) {
            synchronized (ScreenSwitchUtils.class) {
                if (null == sInstance) {
                    sInstance = new ScreenSwitchUtils(AppConfig.getAppContext());
                }
            }
        }
        return sInstance;
    }

    private ScreenSwitchUtils(Context context) {
        // Both managers come from the same system service and both use the default accelerometer,
        // so the two listeners receive the same kind of readings.
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mOrientationListener = new SensorMessageListener(mHandler);

        mLandscapeSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mLandscapeSensor = mLandscapeSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mLandscapeListener = new LandscapeSensorListener();
    }

    /**
     * Fires when the system auto-rotate setting changes, while it is registered through
     * registerRotationObserver.
     */
    private ContentObserver mRotationObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            Log.d("ScreenSwitchUtils","video mAccelerometerRotationObserver selfChange = "+selfChange);
            if (isAutoRotateEnabled()) {
                // When auto-rotate turns on, sensing starts only for a player that is prepared,
                // not playing and not locked.
                if (!isPlayerPlaying() && isPlayerPrepared() && !isPlayerLocked()) {
                    startOrientationListener();
                }
            } else {
                // When auto-rotate turns off, sensing stops and the orientation is pinned at once:
                // landscape for a full-screen player, portrait if the screen is currently
                // portrait, and sensor landscape otherwise.
                stopOrientationListener();
                if (isPlayerFullScreen()) {
                    setLandscape(false);
                } else if (mIsPortrait){
                    setPortrait(false);
                } else {
                    setSensorLandscape();
                }
            }
        }
    };

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setController(PlaybackController2 shellController) {
        mPlayerController = shellController;
    }

    /**
     * Only the handler reads this flag. It suppresses sensed changes but does not stop the
     * listener.
     */
    public void setLocked(boolean isLocked) {
        mIsLocked = isLocked;
    }

    public void startOrientationListener() {
        Log.d("ScreenSwitchUtils","video start orientation listener mIsClickBack = "+mIsClickBack);
        // After a click-back, only the landscape listener or stopOrientationListener clears
        // mIsClickBack, so calls here do nothing until then.
        if (!mIsClickBack) {
            startSensorListener();
        }
    }

    public void stopOrientationListener() {
        Log.d("ScreenSwitchUtils","video stop orientation listener");
        // Clearing mIsClickBack here lets the next startOrientationListener call register again.
        stopSensorListener();
        stopLandscapeListener();
        mIsClickBack = false;
    }

    /**
     * Resets only these two flags; the listeners, the observer and the requested orientation are
     * left as they are.
     */
    public void reset() {
        mIsFullScreen = false;
        mIsPortrait = true;
    }

    public void registerRotationObserver() {
        // mIsObserving makes repeated calls register the observer only once.
        if (!mIsObserving) {
            AppConfig.getAppContext().getContentResolver().registerContentObserver(
                    android.provider.Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, mRotationObserver);
            mIsObserving = true;
        }
    }

    public void unregisterRotationObserver() {
        if (mIsObserving) {
            AppConfig.getAppContext().getContentResolver().unregisterContentObserver(mRotationObserver);
            mIsObserving = false;
        }
    }

    /**
     * Records the page's full-screen state and makes sure the observer is registered. A
     * full-screen player pins landscape and stops sensing. Otherwise startOrientationListener is
     * called when auto-rotate is on or the page is full screen, though it registers nothing while
     * auto-rotate is off. Sensor landscape is requested only when none of these conditions holds.
     */
    public void handleFullScreenChange(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        registerRotationObserver();
        if (isPlayerFullScreen()) {
            setLandscape(false);
            stopOrientationListener();
        } else if (isAutoRotateEnabled()) {
            startOrientationListener();
        } else if (isFullScreen) {
            startOrientationListener();
        } else {
            setSensorLandscape();
        }
    }

    public void forceLandscape() {
        setLandscape(false);
    }

    /**
     * From portrait this asks for sensor landscape, so either landscape side may follow; from
     * landscape it forces portrait at once.
     */
    public void toggleOrientation() {
        if (mIsPortrait) {
            setSensorLandscape();
        } else {
            setPortrait(false);
        }
    }

    /**
     * A click-back swaps the orientation listener for the landscape listener and returns to
     * portrait. Any other back press with isFullScreen also returns to portrait. When an activity
     * is starting, the same choices as in handleFullScreenChange are made, except for the branch
     * that uses the page's full-screen flag.
     */
    public void handleBackPressed(boolean isFullScreen, boolean isClickBack, boolean isStartingActivity) {
        if (isClickBack) {
            mIsClickBack = true;
            stopSensorListener();
            startLandscapeListener();
        } else {
            mIsClickBack = false;
        }
        if (isFullScreen || isClickBack) {
            setPortrait(false);
        } else if (isStartingActivity) {
            if (isPlayerFullScreen()) {
                setLandscape(false);
                stopOrientationListener();
            } else if (isAutoRotateEnabled()) {
                startOrientationListener();
            } else {
                setSensorLandscape();
            }
        }
    }

    public void release() {
        // Pins the current orientation, so the activity no longer follows the sensor once
        // listening stops.
        if (mIsPortrait) {
            setPortrait(false);
        } else {
            setSensorLandscape();
        }
        stopOrientationListener();
        unregisterRotationObserver();
    }

    public void onResume() {
        // Sensing starts only with auto-rotate on, and the observer then catches later changes to
        // that setting.
        if (isAutoRotateEnabled()) {
            startOrientationListener();
        }
        registerRotationObserver();
    }

    /**
     * These player helpers return false while no controller has been set.
     */
    private boolean isPlayerFullScreen() {
        return mPlayerController!=null && mPlayerController.isFullScreen();
    }

    private boolean isPlayerLocked() {
        return mPlayerController!=null && mPlayerController.isLocked();
    }

    private boolean isPlayerPlaying() {
        return mPlayerController!=null && mPlayerController.isPlaying();
    }
    private boolean isPlayerPrepared() {
        return mPlayerController!=null && mPlayerController.isPrepared();
    }

    private boolean isAutoRotateEnabled() {
        return ScreenUtils.isAutoRotateEnabled(AppConfig.getAppContext());
    }

    private void setLandscape(boolean isOrientationChanged) {
        if (mActivity == null) {
            Log.d("ScreenSwitchUtils","video setLandScape mActivity null");
            return;
        }
        // Nothing is requested when the configuration is already landscape and mIsLandscape is
        // set. With isOrientationChanged true, a pending portrait message is removed and the
        // change is posted 50 ms later; otherwise the orientation is requested at once.
        if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE || !mIsLandscape) {
            if (isOrientationChanged) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_PORTRAIT);
                    mHandler.sendEmptyMessageDelayed(MSG_LANDSCAPE, 50);
                }
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mIsPortrait = false;
                mIsLandscape = true;
                mIsReverseLandscape = false;
            }
        }
    }

    private void setReverseLandscape(boolean isOrientationChanged) {
        if (mActivity == null) {
            Log.d("ScreenSwitchUtils","video setReverseLandScape mActivity null");
            return;
        }
        // Follows the same pattern as setLandscape, but the check uses mIsReverseLandscape.
        if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE || !mIsReverseLandscape) {
            if (isOrientationChanged) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_PORTRAIT);
                    mHandler.sendEmptyMessageDelayed(MSG_REVERSE_LANDSCAPE, 50);
                }
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                mIsPortrait = false;
                mIsLandscape = false;
                mIsReverseLandscape = true;
            }
        }
    }

    private void setSensorLandscape() {
        if (mActivity == null) {
            Log.d("ScreenSwitchUtils","video setSensorLandScape mActivity null");
            return;
        }
        // Sets both landscape flags, so while the configuration stays landscape, setLandscape and
        // setReverseLandscape request nothing until one of those flags is cleared.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mIsPortrait = false;
        mIsLandscape = true;
        mIsReverseLandscape = true;
    }

    public void setPortrait(boolean isOrientationChanged) {
        if (mActivity == null) {
            Log.d("ScreenSwitchUtils","video setPortrait mActivity null");
            return;
        }
        // Posting MSG_PORTRAIT first removes both pending landscape messages, so within the 50 ms
        // window a later portrait reading wins over an earlier landscape one.
        if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
            || !mIsPortrait) {
            if (isOrientationChanged) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_REVERSE_LANDSCAPE);
                    mHandler.removeMessages(MSG_LANDSCAPE);
                    mHandler.sendEmptyMessageDelayed(MSG_PORTRAIT, 50);
                }
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIsPortrait = true;
                mIsLandscape = false;
                mIsReverseLandscape = false;
            }
        }
    }

    private void startSensorListener() {
        // Registers only while auto-rotate is on, and the flag keeps the same listener from being
        // registered twice.
        if (!mIsSensorListening && mSensorManager != null && isAutoRotateEnabled()) {
            mIsSensorListening = true;
            mSensorManager.registerListener(mOrientationListener, mOrientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void stopSensorListener() {
        if (mIsSensorListening && mSensorManager != null) {
            mIsSensorListening = false;
            mSensorManager.unregisterListener(mOrientationListener);
        }
    }

    private void startLandscapeListener() {
        // Follows the same rules as startSensorListener, for the click-back listener.
        if (!mIsLandscapeListening && mLandscapeSensorManager != null && isAutoRotateEnabled()) {
            mIsLandscapeListening = true;
            mLandscapeSensorManager.registerListener(mLandscapeListener, mLandscapeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void stopLandscapeListener() {
        if (mIsLandscapeListening && mLandscapeSensorManager != null) {
            mIsLandscapeListening = false;
            mLandscapeSensorManager.unregisterListener(mLandscapeListener);
        }
    }

    /** Orientation follows the sensor again; the mini player's name for startOrientationListener. */
    public void enableSwitch() {
        startOrientationListener();
    }

    public void disableSwitch() {
        stopOrientationListener();
    }

    public void resume() {
        onResume();
    }

    /** Pins the orientation and stops sensing while the page is paused. */
    public void pause() {
        release();
    }

    public void setSwitchState(boolean isFullScreen, boolean isClickBack, boolean isStartingActivity) {
        handleBackPressed(isFullScreen, isClickBack, isStartingActivity);
    }
}
