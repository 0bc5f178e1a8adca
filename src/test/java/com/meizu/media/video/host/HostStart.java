package com.meizu.media.video.host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meizu.media.comment.data.NetDataSource;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.video.Interfaces.IVideoService;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.Interfaces.IVideoServiceCallback;
import com.meizu.media.video.Interfaces.PluginService;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.util.CommentUrlConfig;
import com.meizu.media.video.youku.download.service.PluginDownloadService;
import com.meizu.media.video.youku.service.DownloadNotifyService;
import com.youku.phone.player.meizu.TestYoukuApplication;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServer;

/**
 * The host video app's part, as one example (not a test): it starts the plug-in as the host does.
 * Before the Application (from the manifest) starts, the stand-in server starts with the named
 * catalogue and every server setting points at it; a stand-in of the host's IVideoService
 * (HostVideoService) answers the plug-in's bind; YoukuPluginService is bound by its action and
 * called; then the activity named on the command line is started with the given extras, the main
 * looper runs until the requests have settled, the taps are made, and the resumed activity's view
 * tree is printed and its window written as a PNG.
 *
 * Arguments: [activity class, simple or full name] [key=value extras...]; "true"/"false" become
 * boolean extras, anything else a string; key:int= and key:long= give numbers, and name/key= puts
 * the value into the Bundle extra "name". These are the start's own: data=<catalogue folder>,
 * account=<token> (the host answers that user as signed in, the device holds a Flyme account, and
 * the comment module has the catalogue's user of that token stored as its signed-in user),
 * tap=<view id name>[:n] (a click on
 * the n-th, else first, shown, enabled and clickable view with that id, the app's or android's, a
 * shown dialog's, popup menu's or service's window's first, or on its list row; in order; a
 * started activity is followed), touch=<view id name>[:n] (a finger's down and up at its centre,
 * through the window), press=<view id name>[:n] (a long click on it, or on the nearest view around
 * it that takes one), key=<key name> (a device key, as key=BACK, down and up on the window),
 * text=<view id name>[:n]=<text> (typed into that field, '+' for a space), and a later screen name
 * (the host starts it then, with the key=value extras that follow the name); remotePlayBean=<JSON> is the RemotePlayBean extra that
 * VideoWindowActivity.startOnlineWindowActivity sends. As on a device, each SurfaceView shown in a
 * window gets its surface. Run through README's start command.
 */
public class HostStart {
    static final String PLUGIN_SERVICE = "com.meizu.media.video.youku.service.YoukuPluginService";
    static final String DEFAULT_ACTIVITY = "com.youku.phone.player.meizu.entry.EntryServiceActivity";
    static final String[] PACKAGES = {
            "com.youku.phone.player.meizu.entry.", "com.meizu.media.video.youku.online.ui.module.",
            "com.meizu.media.video.youku.player.", "com.meizu.media.comment.model.", ""};

    public static void main(String[] args) {
        // Maven hands the whole -Dstart value over as one argument.
        List<String> words = new ArrayList<String>();
        for (String arg : args) {
            for (String word : arg.trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
        }
        System.setProperty("host.args", String.join("\u0001", words));
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start's arguments, as main handed them on. */
    static String[] args() {
        String joined = System.getProperty("host.args", "");
        return joined.isEmpty() ? new String[0] : joined.split("\u0001");
    }

    /** The value of the start's own argument key=..., or null. */
    static String arg(String key) {
        for (String arg : args()) {
            if (arg.startsWith(key + "=")) {
                return arg.substring(key.length() + 1);
            }
        }
        return null;
    }

    /**
     * The device around the plug-in (TestYoukuApplication) with the stand-in server started first
     * and every server setting pointing at it, so that the Application's own start reaches it too.
     */
    public static class HostApplication extends TestYoukuApplication {
        static StandInServer server;
        static HostVideoService host;

        @Override
        public void onCreate() {
            try {
                String data = arg("data");
                server = StandInServer.start(data == null ? null : new File(data));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String url = server.url();
            System.out.println("stand-in server: " + url + " (catalogue: " + arg("data") + ")");
            // Each stream URL that it hands out plays in Robolectric's MediaPlayer for its length,
            // and so does a downloaded file, for the length that the engine recorded.
            Map<DataSource, ShadowMediaPlayer.MediaInfo> streams = new ConcurrentHashMap<DataSource, ShadowMediaPlayer.MediaInfo>();
            server.streamListener = (stream, millis) -> streams.put(
                    DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(millis, 10));
            ShadowMediaPlayer.setMediaInfoProvider(source -> {
                ShadowMediaPlayer.MediaInfo info = streams.get(source);
                for (DownloadInfo done : info == null ? DownloadManager.getInstance(this).getCompletedInfos().values()
                        : new ArrayList<DownloadInfo>()) {
                    if (DataSource.toDataSource(done.savePath + "1").equals(source)) {
                        info = new ShadowMediaPlayer.MediaInfo(done.seconds * 1000, 10);
                    }
                }
                return info;
            });
            Settings.System.putString(getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST, url);
            System.setProperty(NetDataSource.BASE_URL_PROPERTY, url + "/");
            System.setProperty(CommentUrlConfig.SETTING_URL, url + "/weexconfig");
            System.setProperty("ups.host", url);
            System.setProperty("player.api.host", url);
            System.setProperty("danmaku.api.host", url);
            ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .applicationInfo;
            if (info.metaData == null) {
                info.metaData = new Bundle();
            }
            info.metaData.putString("com.meizu.creator.server", url);
            info.metaData.putString("com.meizu.update.server", url);
            // The device's shared storage: mounted, holding the public folders, with free space.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
            // On Wi-Fi, where the plug-in downloads without asking.
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
            // Two plain apps that take a shared image or text, so that the share panel has targets.
            for (String label : new String[] {"Mail", "Notes"}) {
                ActivityInfo share = new ActivityInfo();
                share.packageName = "org.example." + label.toLowerCase();
                share.name = share.packageName + ".Share";
                share.nonLocalizedLabel = label;
                share.exported = true;
                shadowOf(getPackageManager()).addOrUpdateActivity(share);
                IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    filter.addDataType("image/*");
                    filter.addDataType("text/plain");
                    shadowOf(getPackageManager()).addIntentFilterForActivity(new ComponentName(share.packageName, share.name), filter);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            // The plug-in binds the host's video service by action and package; the host is there
            // before the plug-in starts.
            host = new HostVideoService();
            host.account = arg("account");
            Intent hostIntent = new Intent("com.meizu.media.video.interfaces.IVideoService")
                    .setPackage("com.meizu.media.video");
            ComponentName hostComponent = new ComponentName("com.meizu.media.video",
                    "com.meizu.media.video.VideoService");
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(hostIntent, hostComponent, host);
            // The plug-in binds the component that startService gave it; Robolectric names one of
            // its own for an intent of another package.
            ComponentName started = startService(hostIntent);
            for (ComponentName component : new ComponentName[] {hostComponent, started}) {
                if (component != null) {
                    shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                            new Intent().setComponent(component), hostComponent, host);
                }
            }
            super.onCreate();
            if (host.account != null) {
                // The device's Flyme account, by which the plug-in tells that a user is signed in.
                // Robolectric tells an account listener at once, where the device posts to its
                // handler, so the plug-in's account helper is made first.
                MzAccountBaseManager.getInstance().isLogin();
                shadowOf(AccountManager.get(this)).addAccount(new Account(host.account, "com.meizu.account"));
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = HostApplication.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            String[] args = args();
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());

            HostVideoService host = HostApplication.host;
            // The comment module's signed-in user, stored as MzUserInfoHelper stores it (its own
            // fetch of the user's profile goes through a digest that the code hides).
            JSONObject user = HostApplication.server.user(host.account);
            if (user != null) {
                app.getSharedPreferences("video_comment_user_info_pref", Context.MODE_PRIVATE).edit()
                        .putLong("userid", user.optLong("userId")).putString("token", host.account)
                        .putString("name", user.optString("nickName")).commit();
            }

            answerOwnDownloadService(app);
            bindPluginService(app);

            String name = args.length > 0 && !args[0].contains("=") ? args[0] : DEFAULT_ACTIVITY;
            Intent intent = new Intent();
            intent.setClassName(app, resolve(name));
            Bundle extras = new Bundle();
            for (int n = 0; n < args.length; n++) {
                String arg = args[n];
                int eq = arg.indexOf('=');
                if (eq <= 0 && n > 0) {
                    break; // the extras that follow a later screen name are that screen's
                } else if (eq <= 0) {
                    continue;
                }
                String key = arg.substring(0, eq);
                String value = arg.substring(eq + 1);
                if (key.equals("data") || key.equals("account") || key.equals("tap") || key.equals("press")
                        || key.equals("text") || key.equals("touch") || key.equals("key")) {
                    continue;
                }
                // "name/key=..." goes into the Bundle extra "name".
                Bundle into = extras;
                int slash = key.indexOf('/');
                if (slash > 0) {
                    into = extras.getBundle(key.substring(0, slash));
                    if (into == null) {
                        into = new Bundle();
                        extras.putBundle(key.substring(0, slash), into);
                    }
                    key = key.substring(slash + 1);
                }
                if (key.endsWith(":int")) {
                    into.putInt(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (key.endsWith(":long")) {
                    into.putLong(key.substring(0, key.length() - 5), Long.parseLong(value));
                } else if ("true".equals(value) || "false".equals(value)) {
                    into.putBoolean(key, Boolean.parseBoolean(value));
                } else if (key.equals("remotePlayBean")) {
                    // The bean that VideoWindowActivity.startOnlineWindowActivity sends, as JSON.
                    intent.putExtra(key, JsonParser2.fromJson(value, new TypeReference<RemotePlayBean>() {
                    }));
                } else {
                    into.putString(key, value);
                }
            }
            intent.putExtras(extras);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = open(activityClass, intent);
            settle();
            activity = follow(activity);
            for (int i = 1; i < args.length; i++) {
                if (args[i].startsWith("tap=")) {
                    activity = tap(activity, args[i].substring("tap=".length()));
                } else if (args[i].startsWith("touch=")) {
                    touch(activity, args[i].substring("touch=".length()));
                } else if (args[i].startsWith("press=")) {
                    activity = press(activity, args[i].substring("press=".length()));
                } else if (args[i].startsWith("key=")) {
                    // a device key, such as key=BACK, pressed and let go on the activity's window
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + args[i].substring("key=".length()));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    System.out.println(args[i] + ": pressed");
                    settle();
                    activity = follow(activity);
                } else if (args[i].startsWith("text=") && args[i].indexOf('=', 5) > 0) {
                    type(activity, args[i].substring(5, args[i].indexOf('=', 5)), args[i].substring(args[i].indexOf('=', 5) + 1));
                } else if (!args[i].contains("=")) {
                    // a later screen name: the host starts that screen, as from its own menu, with
                    // the plain key=value extras that follow the name
                    Intent later = new Intent();
                    for (int j = i + 1; j < args.length && args[j].contains("="); j++) {
                        String key = args[j].substring(0, args[j].indexOf('='));
                        if (!key.equals("tap") && !key.equals("press") && !key.equals("text")) {
                            later.putExtra(key, args[j].substring(key.length() + 1));
                        }
                    }
                    activity = open(Class.forName(resolve(args[i])).asSubclass(Activity.class), later);
                    settle();
                }
            }
            System.out.println("activity: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finished itself)" : " (resumed)"));
            System.out.println("host got: " + host.received);

            View decor = activity.getWindow().getDecorView();
            printTree(decor, "");
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                    System.out.println("window added by a service:");
                    printTree(window, "  ");
                }
            }
            writePng(activity, decor);
        }

        private static final Set<SurfaceView> SURFACES = new HashSet<SurfaceView>();
        private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS =
                new HashMap<Activity, ActivityController<? extends Activity>>();

        /**
         * Runs the main looper, its clock going with the real one, until a second passes with no
         * request to the stand-in (at most 20 seconds), so that what the requests bring is shown.
         */
        private static void settle() throws Exception {
            long end = System.currentTimeMillis() + 20000;
            long quiet = System.currentTimeMillis() + 1000;
            int requests = HostApplication.server.requests();
            while (System.currentTimeMillis() < Math.min(end, quiet)) {
                for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                    createSurfaces(window);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                deliverStartedServices();
                if (HostApplication.server.requests() != requests) {
                    requests = HostApplication.server.requests();
                    quiet = System.currentTimeMillis() + 1000;
                }
            }
        }

        /**
         * Clicks the first shown view with that id name in the activity's window, and returns the
         * activity that the click started or else the same one.
         */
        private static Activity tap(Activity activity, String idName) throws Exception {
            View view = findShown(activity, idName);
            if (view == null) {
                System.out.println("tap " + idName + ": no shown view with that id");
                return activity;
            }
            // A finger's tap reaches no view that is disabled, or made unclickable outside a list row.
            boolean inRow = false;
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                inRow |= parent instanceof AdapterView || parent instanceof RecyclerView;
            }
            if (!view.isEnabled() || !view.isClickable() && !inRow) {
                System.out.println("tap " + idName + ": not enabled");
                return activity;
            }
            boolean clicked = view.performClick();
            // a view in a list row without its own listener: the tap goes to the row
            for (ViewParent parent = view.getParent(); !clicked && parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int position = list.getPositionForView(view);
                    clicked = list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else if (parent instanceof RecyclerView) {
                    // a RecyclerView takes a row's tap from a finger's down and up on it
                    clicked = fingerTap((View) parent, view);
                }
            }
            System.out.println("tap " + idName + ": " + (clicked ? "clicked" : "no click listener"));
            settle();
            return follow(activity);
        }

        /**
         * A finger's tap at the centre of the shown view with that id name: a down and an up
         * through the window, which hands them to the view found there.
         */
        private static void touch(Activity activity, String idName) throws Exception {
            View view = findShown(activity, idName);
            if (view != null) {
                fingerTap(view.getRootView(), view);
            }
            System.out.println("touch " + idName + ": " + (view == null ? "no shown view with that id" : "touched"));
            settle();
        }

        /**
         * A finger's down and up at the centre of the view, handed to the target around it (its
         * window's root, or a list), which passes them on; returns whether the up was taken.
         */
        private static boolean fingerTap(View target, View view) {
            int[] at = new int[2];
            int[] origin = new int[2];
            view.getLocationInWindow(at);
            target.getLocationInWindow(origin);
            float x = at[0] - origin[0] + view.getWidth() / 2f;
            float y = at[1] - origin[1] + view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            return target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }

        /**
         * Long-clicks the first shown view with that id name, or, when it takes no long click, the
         * nearest view around it that does (as a finger's press reaches a list row), and returns the
         * activity that this started or else the same one.
         */
        private static Activity press(Activity activity, String idName) throws Exception {
            View view = findShown(activity, idName);
            boolean pressed = false;
            for (View v = view; !pressed && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                pressed = v.isEnabled() && v.isLongClickable() && v.performLongClick();
            }
            System.out.println("press " + idName + ": " + (view == null ? "no shown view with that id"
                    : pressed ? "long-clicked" : "no long-click listener"));
            settle();
            return follow(activity);
        }

        /** Writes the text ('+' for a space) into the shown text field that idName[:n] names. */
        private static void type(Activity activity, String idName, String text) throws Exception {
            View view = findShown(activity, idName);
            if (view instanceof TextView) {
                ((TextView) view).setText(text.replace('+', ' '));
                settle();
            }
            System.out.println("text " + idName + ": " + (view instanceof TextView ? "written" : "no shown text field"));
        }

        /**
         * The n-th (name:n), else first, shown view with that id name, the app's or android's, in a
         * shown dialog first, or null.
         */
        private static View findShown(Activity activity, String idName) {
            int colon = idName.indexOf(':');
            int nth = colon < 0 ? 1 : Integer.parseInt(idName.substring(colon + 1));
            String name = colon < 0 ? idName : idName.substring(0, colon);
            Dialog dialog = ShadowDialog.getLatestDialog();
            List<View> shown = new ArrayList<View>();
            for (String pkg : new String[] {activity.getPackageName(), "android"}) {
                int id = activity.getResources().getIdentifier(name, "id", pkg);
                if (id != 0 && dialog != null && dialog.isShowing()) {
                    findShown(dialog.getWindow().getDecorView(), id, shown);
                }
                for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                    // a shown popup (a menu's list), a sub-window of the activity's, or a window
                    // that a service of the plug-in added (the floating player)
                    int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
                    if (id != 0 && type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW) {
                        findShown(window, id, shown);
                    }
                }
                if (id != 0) {
                    findShown(activity.getWindow().getDecorView(), id, shown);
                }
            }
            return shown.size() < nth ? null : shown.get(nth - 1);
        }

        /** The activity that this one started, created and resumed (and so on), or else this one. */
        private static Activity follow(Activity activity) throws Exception {
            Intent started = shadowOf(activity).getNextStartedActivity();
            // As on a device, a finished activity is paused, and stopped and destroyed once the
            // one it started (if any) is up.
            ActivityController<? extends Activity> closing = activity.isFinishing() ? CONTROLLERS.remove(activity) : null;
            if (closing != null) {
                closing.pause();
            }
            Activity next = follow(activity, started);
            if (closing != null) {
                closing.stop().destroy();
                settle();
            }
            return next;
        }

        /** Builds, creates and resumes the activity, keeping its controller to close it later. */
        private static Activity open(Class<? extends Activity> type, Intent intent) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        }

        private static Activity follow(Activity activity, Intent started) throws Exception {
            if (started == null || started.getComponent() == null) {
                return activity;
            }
            System.out.println("started: " + started.getComponent().getClassName());
            if (!started.getComponent().getPackageName().equals(activity.getPackageName())) {
                // another app's screen: what it was handed is shown, the plug-in's screen stays
                System.out.println("  (another app) " + started.getAction() + " " + started.getType() + " " + started.getExtras());
                return activity;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> next = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity nextActivity = open(next, started);
            settle();
            return follow(nextActivity);
        }

        /** As on a device, each SurfaceView in a window gets its surface, once. */
        private static void createSurfaces(View view) {
            if (view instanceof SurfaceView && SURFACES.add((SurfaceView) view)) {
                SurfaceView surfaceView = (SurfaceView) view;
                for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(surfaceView.getHolder());
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    createSurfaces(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        private static void findShown(View view, int id, List<View> found) {
            if (!view.isShown()) {
                return;
            }
            if (view.getId() == id) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    findShown(group.getChildAt(i), id, found);
                }
            }
        }

        /** The plug-in's own services, each created once, by class name. */
        static final Map<String, Service> OWN = new HashMap<String, Service>();

        /** The plug-in's own services that it binds, by class name. */
        static final Set<String> BOUND = new HashSet<String>();

        /**
         * Creates the plug-in's service once; one that the plug-in binds hands its binder to the
         * plug-in's binds, one that is only started is not asked for one.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Service own(Application app, String className, boolean bound) throws ClassNotFoundException {
            Service service = OWN.get(className);
            if (service == null) {
                Intent intent = new Intent().setClassName(app, className);
                service = (Service) Robolectric.buildService((Class) Class.forName(className), intent).create().get();
                OWN.put(className, service);
                if (bound) {
                    BOUND.add(className);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                            intent.getComponent(), service.onBind(intent));
                }
            }
            return service;
        }

        /**
         * Robolectric runs no service started in the plug-in's own package: each gets its intents
         * here, and one that nothing binds is destroyed once it stops itself, as on a device.
         */
        private static void deliverStartedServices() throws ClassNotFoundException {
            Application app = RuntimeEnvironment.getApplication();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                ComponentName component = started.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    own(app, component.getClassName(), false).onStartCommand(started, 0, 1);
                }
            }
            for (String name : new ArrayList<String>(OWN.keySet())) {
                if (!BOUND.contains(name) && shadowOf(OWN.get(name)).isStoppedBySelf()) {
                    OWN.remove(name).onDestroy();
                    System.out.println("service stopped itself: " + name);
                }
            }
        }

        /**
         * Robolectric runs no service that the plug-in binds in its own package: the download
         * services are created here and their binders handed to the plug-in's later binds.
         */
        private void answerOwnDownloadService(Application app) throws ClassNotFoundException {
            ServiceConnection none = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder b) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            PluginDownloadService.bindPluginService(none);
            own(app, PluginDownloadService.class.getName(), true);
            own(app, DownloadNotifyService.class.getName(), true);
        }

        private void bindPluginService(Application app) throws Exception {
            Intent bind = new Intent("com.meizu.media.video.plugin.interfaces.IVideoService")
                    .setPackage(app.getPackageName());
            Class<?> serviceClass;
            try {
                serviceClass = Class.forName(PLUGIN_SERVICE);
            } catch (ClassNotFoundException e) {
                System.out.println("plug-in service: not in the build");
                return;
            }
            @SuppressWarnings({"unchecked", "rawtypes"})
            ServiceController<?> service = Robolectric.buildService((Class) serviceClass, bind).create();
            OWN.put(PLUGIN_SERVICE, (Service) service.get());
            BOUND.add(PLUGIN_SERVICE);
            IBinder binder = service.get().onBind(bind);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, PLUGIN_SERVICE), binder);
            final IBinder[] connected = new IBinder[1];
            app.bindService(bind, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder b) {
                    connected[0] = b;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, 0);
            shadowOf(Looper.getMainLooper()).idle();
            PluginService plugin = PluginService.Stub.asInterface(connected[0]);
            plugin.init();
            plugin.setMuted(true, true);
            plugin.setSource("{\"page\":\"host\"}");
            plugin.setSession(0, "host");
            System.out.println("plug-in service: bound and answered init, setMuted, setSource, setSession");
        }

        private static String resolve(String name) {
            if (name.contains(".")) {
                return name;
            }
            for (String prefix : PACKAGES) {
                try {
                    Class.forName(prefix + name);
                    return prefix + name;
                } catch (ClassNotFoundException e) {
                    // next package
                }
            }
            return name;
        }

        private static void printTree(View view, String indent) {
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = " @" + view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException e) {
                    id = " #" + Integer.toHexString(view.getId());
                }
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String shown = view.getVisibility() == View.VISIBLE ? "visible"
                    : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
            System.out.println(indent + view.getClass().getSimpleName() + id + text + " [" + shown + "]");
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTree(group.getChildAt(i), indent + "  ");
                }
            }
        }

        private static void writePng(Activity activity, View decor) throws Exception {
            // The window is measured and laid out at the screen's size before it is drawn, so
            // that views changed since the last frame are drawn where they now stand.
            DisplayMetrics screen = activity.getResources().getDisplayMetrics();
            int width = screen.widthPixels;
            int height = screen.heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File("target/host-start");
            dir.mkdirs();
            File png = new File(dir, activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window: " + png.getPath() + " (" + width + "x" + height + ")");
        }
    }

    /**
     * Stand-in of the host app's video service: it keeps what the plug-in sends it and answers
     * from that.
     */
    public static class HostVideoService extends IVideoService.Stub {
        final List<String> received = new ArrayList<String>();
        private final List<IVideoServiceCallback> callbacks = new ArrayList<IVideoServiceCallback>();
        /** The signed-in user's token, or null when no one is signed in. */
        public String account;
        private boolean enabled;
        private boolean supported;

        @Override
        public IBinder asBinder() {
            return this;
        }

        private void keep(String call) {
            received.add(call);
        }

        @Override
        public void pause() {
            keep("pause");
        }

        @Override
        public void registerCallback(IVideoServiceCallback callback) {
            callbacks.add(callback);
            keep("registerCallback");
        }

        @Override
        public void reportEvent(int type, String key, String value) {
            keep("reportEvent " + type + " " + key + "=" + value);
        }

        @Override
        public void seekTo(int position) {
            keep("seekTo " + position);
        }

        /** The plug-in hands the host each play-history entry (as JSON) under this name: it is kept. */
        @Override
        public void setAccount(String history) {
            keep("setAccount " + history);
        }

        @Override
        public void setDisplayFlags(boolean first, boolean second) {
            keep("setDisplayFlags " + first + " " + second);
        }

        @Override
        public void setFlags(boolean first, boolean second) {
            enabled = first;
            supported = second;
            keep("setFlags " + first + " " + second);
        }

        @Override
        public void setMuted(boolean muted) {
            keep("setMuted " + muted);
        }

        @Override
        public void setSource(int source, String value) {
            keep("setSource " + source + " " + value);
        }

        @Override
        public void startEpisode(String text1, String text2, boolean flag1, String text3, int value1,
                String text4, String text5, String text6) {
            keep("startEpisode " + text1);
        }

        @Override
        public void startTrailer(String text1, String text2, String text3, String text4, boolean flag,
                int value, String text5, String text6, String text7, String text8, String text9,
                String text10) {
            keep("startTrailer " + text1);
        }

        @Override
        public void startVideo(String text1, String text2, String text3, String text4, String text5,
                String text6, boolean flag1, int value1, int value2, int value3, int value4, String text7,
                String text8, String text9, String text10, int value5, boolean flag2, String text11,
                boolean flag3, long time, boolean flag4, boolean flag5, int value6, int value7,
                String text12, boolean flag6, String text13, String text14) {
            keep("startVideo " + text1);
        }

        @Override
        public void stop() {
            keep("stop");
        }

        @Override
        public boolean isEnabled(boolean flag) {
            keep("isEnabled " + flag);
            return enabled;
        }

        @Override
        public UserOAuthToken getUserToken(boolean refresh) {
            keep("getUserToken " + refresh);
            return account == null ? new UserOAuthToken(null, null, UserOAuthToken.STATE_NOT_LOGIN)
                    : new UserOAuthToken(account, "", UserOAuthToken.STATE_DONE);
        }

        @Override
        public void unregisterCallback(IVideoServiceCallback callback) {
            callbacks.remove(callback);
            keep("unregisterCallback");
        }

        @Override
        public void close() {
            keep("close");
        }

        @Override
        public boolean isSupported(boolean flag) {
            keep("isSupported " + flag);
            return supported;
        }
    }
}
