/*
 * Exercises the full-screen VideoWindowActivity against a StandInServer that serves the catalogue
 * under src/test/resources. setUp points the player's hosts at the server and registers each
 * served stream with ShadowMediaPlayer. It also records every shadow player created, so playing()
 * can tell which source really plays. The static helpers are shared with other test classes:
 * waitFor, playEnds, createSurface and touch. waitFor advances the main looper while background
 * work runs; playEnds collects the vids of play-end reports from the console; createSurface fires
 * the surface callbacks that Robolectric never fires; touch sends a tap.
 */
package com.meizu.media.video.youku.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.util.VideoShareActivity;
import com.youku.phone.player.meizu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

/**
 * The full-screen player as the floating window's switch starts it (the extras of
 * startOnlineWindowActivity), playing the stand-in's catalogue: it plays, a finger's tap brings its
 * controls up, it pauses and resumes from its button, a second tap hides the controls, it seeks to
 * half from its seek bar, switches to the other definition from its panel, opens its menu and
 * shares from its icon row, plays the episodes its episode panel lists and the next one, and closes
 * from its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWindowActivityTest {
    private StandInServer server;
    /**
     * A copy-on-write list, because the polling lambdas read it while the create listener keeps
     * adding players.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("src/test/resources/catalogue"));
        // These properties and the setting below send the player's host lookups to the server;
        // tearDown clears the properties so they don't reach later tests.
        System.setProperty("ups.host", server.url());
        System.setProperty("player.api.host", server.url());
        // Each stream the server hands out is registered with its duration and a preparation delay
        // of 10 ms. For the first episode that duration is the 150000 ms asserted below.
        server.streamListener = (stream, millis) -> ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(millis, 10));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putString(app.getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ups.host");
        System.clearProperty("player.api.host");
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // The 10000 ms deadline is wall-clock time, while each pass moves the looper's own clock
        // on by 100 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // The short real sleep lets background threads, such as HTTP calls to the server, make
            // progress between looper passes.
            Thread.sleep(10);
        }
        // The condition is evaluated once more, so the result reflects the state at return. A
        // false result after the full 10 s is how assertFalse(waitFor(...)) asserts that something
        // never happens.
        return done.getAsBoolean();
    }

    private static final Pattern PLAY_END = Pattern.compile("^stand-in: POST /statis/vv/end\\?.*&id=(\\w+)&");

    /** The vids of the play-end reports (vv/end) from here on, as the stand-in logs each request. */
    public static List<String> playEnds() {
        List<String> vids = new CopyOnWriteArrayList<String>();
        // The wrapper prints through the previous stream with auto-flush, and only println(String)
        // is inspected, so the server must log each request with that call.
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                Matcher end = PLAY_END.matcher(line);
                if (end.find()) {
                    vids.add(end.group(1));
                }
                super.println(line);
            }
        });
        return vids;
    }

    /** As a device does, the player's surface is created once its view is shown. */
    public static void createSurface(View view) {
        if (view instanceof SurfaceView) {
            // The holder's callbacks are called directly, as when a device creates the surface of
            // a shown view.
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(((SurfaceView) view).getHolder());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurface(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void playsShowsControlsOnATapPausesSeeksSwitchesDefinitionOpensTheMenuAndPlaysEpisodes() throws Exception {
        // The collector is installed before the activity starts, so no play-end report is missed.
        List<String> ends = playEnds();
        RemotePlayBean bean = new RemotePlayBean();
        bean.setmAid("1001");
        bean.setmVid("100101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWindowActivity.class)
                .putExtra("remotePlayBean", bean).putExtra("isSwitchOrCollapse", false)
                .putExtra("isDiscoverToFull", false).putExtra("isNative", false);
        // setup() runs create, start and resume; only afterwards do the views exist for
        // createSurface.
        ActivityController<VideoWindowActivity> window = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup();
        Activity activity = window.get();
        createSurface(activity.getWindow().getDecorView());
        YoukuPlayerController player = YoukuPlayerController.getInstance();
        assertTrue(waitFor(player::isBuffering));
        // 150000 is the duration that the stream listener registered for this source.
        assertEquals(150000, player.getDuration());

        View top = activity.findViewById(R.id.player_top_controll_layout);
        View bottom = activity.findViewById(R.id.player_bottom_controll_vertical_layout);
        touch(activity);
        assertTrue(waitFor(() -> top.isShown() && bottom.isShown()));
        View pause = activity.findViewById(R.id.vertical_pause);
        pause.performClick();
        // After the pause, isBuffering turns false and isPlayingAd true; the later resume is
        // checked through isBuffering turning true again.
        assertTrue(waitFor(() -> !player.isBuffering() && player.isPlayingAd()));
        touch(activity);
        assertTrue(waitFor(() -> !top.isShown() && !bottom.isShown()));
        // A tap brings the hidden controls back so the pause button can resume.
        touch(activity);
        pause.performClick();
        assertTrue(waitFor(player::isBuffering));

        ViewGroup bar = activity.findViewById(R.id.player_bottom_controll_vertical_layout);
        SeekBar seekBar = bar.findViewById(R.id.player_seekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener is called directly in drag order: start tracking, set progress, stop
        // tracking. Only the stop is expected to seek.
        seek.onStartTrackingTouch(seekBar);
        seekBar.setProgress(5000);
        seek.onStopTrackingTouch(seekBar);
        // Progress 5000 is half the bar, so the expected position is half of 150000 ms, that is
        // 75000 ms, allowing 3000 ms of play since the seek.
        assertTrue(waitFor(() -> Math.abs(player.getCurrentPosition() - 75000) < 3000));

        activity.findViewById(R.id.tv_bitrate).performClick();
        ListView definitions = activity.findViewById(R.id.bitrate_list);
        assertTrue(waitFor(definitions::isShown));
        assertEquals(2, definitions.getCount());
        // Of the two definitions listed, the first is expected to switch the source to the "mp4hd"
        // stream.
        definitions.performItemClick(definitions.getChildAt(0), 0, 0);
        assertTrue(waitFor(() -> playing("100101", "mp4hd")));

        touch(activity);
        assertTrue(waitFor(top::isShown));
        // The menu shows its icon row; its share opens the share screen.
        activity.findViewById(R.id.online_vertical_more).performClick();
        assertTrue(waitFor(() -> findShown(activity.getWindow().getDecorView(), NewPlayerMenuWidget.class) != null));
        // findShown skips hidden instances, so this is the menu that is on screen and not another
        // copy in the tree.
        View menu = findShown(activity.getWindow().getDecorView(), NewPlayerMenuWidget.class);
        assertTrue(waitFor(() -> menu.findViewById(R.id.tv) != null));
        assertEquals("Download Definition Favorite Share", ((TextView) menu.findViewById(R.id.tv)).getText() + " "
                + ((TextView) menu.findViewById(R.id.tv1)).getText() + " " + ((TextView) menu.findViewById(R.id.tv2)).getText()
                + " " + ((TextView) menu.findViewById(R.id.tv3)).getText());
        menu.findViewById(R.id.tv3).performClick();
        // peek leaves the intent queued, so the next call can still read its component.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(VideoShareActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A pause brings the controls up; the episode panel opens as they hide, listing the
        // program's episodes; a tap plays one (the first), and next the one after it.
        activity.findViewById(R.id.vertical_pause).performClick();
        activity.findViewById(R.id.vertical_expand_list).performClick();
        ViewGroup content = activity.findViewById(R.id.detail_video_list_item_content);
        // The list is the content's first child and must have laid out all 3 episodes before its
        // first row is tapped.
        assertTrue(waitFor(() -> content.isShown() && content.getChildAt(0) instanceof ListView
                && ((ListView) content.getChildAt(0)).getChildCount() == 3));
        ((ListView) content.getChildAt(0)).getChildAt(0).performClick();
        activity.findViewById(R.id.vertical_next).performClick();
        assertTrue(waitFor(() -> playing("100102", "mp4hd")));

        // Its back button closes the player, which is no detail page's; closed, nothing plays on.
        activity.findViewById(R.id.fullscreen_back).performClick();
        assertTrue(waitFor(activity::isFinishing));
        // After the back button, the rest of the lifecycle is driven by hand so the player is torn
        // down as on a device.
        window.pause().stop().destroy();
        // This waits the full 10 s to show that no shadow player is left playing.
        assertFalse(waitFor(() -> players.stream().anyMatch(ShadowMediaPlayer::isReallyPlaying)));
        // The end of each episode played is reported, that of the switched definition too.
        assertEquals(Arrays.asList("100101", "100102"), ends);
    }

    @Test
    public void aDragOnTheLeftHalfMovesTheLightOnFromTheSystemLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system level 142 is the start point that the drag moves from.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 142);
        RemotePlayBean bean = new RemotePlayBean();
        bean.setmAid("1001");
        bean.setmVid("100101");
        Intent intent = new Intent(app, VideoWindowActivity.class).putExtra("remotePlayBean", bean);
        ActivityController<VideoWindowActivity> player = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup();
        Activity activity = player.get();
        createSurface(activity.getWindow().getDecorView());
        assertTrue(waitFor(YoukuPlayerController.getInstance()::isBuffering));

        // Controls up and down again, then a drag up on the left half: its first move only starts
        // the scroll, its second raises the light one pixel's worth from 142 of 30..255, about half.
        View top = activity.findViewById(R.id.player_top_controll_layout);
        touch(activity);
        assertTrue(waitFor(top::isShown));
        touch(activity);
        assertTrue(waitFor(() -> !top.isShown()));
        View window = activity.getWindow().getDecorView();
        // A quarter of the width is on the left half; the vertical middle leaves room for an
        // upward drag.
        float x = window.getWidth() / 4f, y = window.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move, 20 px up, only starts the scroll; the second, 1 px further, changes the
        // level.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y - 20, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, x, y - 21, 0));
        String percent = ((TextView) activity.findViewById(R.id.volume_light_layout_percentage)).getText().toString();
        int level = Integer.parseInt(percent.replace("%", ""));
        // Starting at (142 - 30) / (255 - 30), about 50 %, one pixel's worth up is expected to
        // land in 50..69 %. The text is the failure message.
        assertTrue(percent, level >= 50 && level < 70);
        player.pause().stop().destroy();
    }

    @Test
    public void startOnlineWindowActivityStartsThePlayerOnce() {
        Activity page = Robolectric.setupActivity(Activity.class);
        RemotePlayBean bean = new RemotePlayBean();
        bean.setmAid("1001");
        bean.setmVid("100101");
        // The call is made from a plain activity with null and false arguments, so only its own
        // start matters.
        VideoWindowActivity.getInstance().startOnlineWindowActivity(page, null, bean, false, false);
        // Idling runs any start the call posted, so a second one would show up too.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoWindowActivity.class.getName(), started.getComponent().getClassName());
        // A second queued start would mean the player was started twice.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A finger's tap (down, then up) through the window at its centre, on the player. */
    public static void touch(Activity activity) {
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and place, so the player sees a tap and not a drag.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, window.getWidth() / 2f, window.getHeight() / 2f, 0));
        }
    }

    private boolean playing(String vid, String streamType) {
        // A stream's source is server.url() + "/media/" + vid + "/" + streamType + ".m3u8"; for
        // example "100101" with "mp4hd" ends in "/media/100101/mp4hd.m3u8".
        DataSource stream = DataSource.toDataSource(server.url() + "/media/" + vid + "/" + streamType + ".m3u8");
        return players.stream().anyMatch(p -> stream.equals(p.getDataSource()) && p.isReallyPlaying());
    }

    private static View findShown(View view, Class<?> type) {
        // A hidden instance yields null without searching its children, and the search moves on to
        // later siblings.
        if (type.isInstance(view)) {
            return view.isShown() ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View shown = findShown(((ViewGroup) view).getChildAt(i), type);
                if (shown != null) {
                    return shown;
                }
            }
        }
        return null;
    }
}
