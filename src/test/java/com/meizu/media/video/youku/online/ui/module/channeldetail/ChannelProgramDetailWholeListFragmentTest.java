/*
 * Runs the program detail page against a StandInServer serving the sample catalogue. setUp starts
 * the server, points the video API host setting at it and registers the content provider. open
 * builds the list fragment alone in the bare Screen activity, with a FunctionRegistry that records
 * play requests. start builds the full detail activity and waits for its inline player. Tests that
 * play call servePlayer before start, so the player hosts and ShadowMediaPlayer's stream info come
 * from the server. Taps are real touch events sent through tap.
 */
package com.meizu.media.video.youku.online.ui.module.channeldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.db.dbhelper.VideoOnlineContentProvider;
import com.meizu.media.video.base.db.dbhelper.VideoProviderContract;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayHistoryDBHelper;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.util.communicationutil.FunctionRegistry;
import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.youku.player.VideoWindowActivityTest;
import com.youku.phone.player.meizu.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import flyme.support.v7.widget.MzRecyclerView;
import standin.server.StandInServer;

/**
 * The detail page against the stand-in server with README's sample catalogue; the player is
 * reached through the page's function registry, as the detail activity hands it, or is the
 * activity's own inline player.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelProgramDetailWholeListFragmentTest {

    public static class Screen extends VideoBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme comes before super.onCreate so the AppCompat theme is in place when the
            // superclass sets up the window.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    private StandInServer server;
    /**
     * Every RemotePlayBean handed to function_playVideo, in order; the tests read the last one.
     */
    private final List<RemotePlayBean> played = new CopyOnWriteArrayList<RemotePlayBean>();
    private View page;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("src/test/resources/catalogue"));
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setAppContext(app);
        Settings.System.putString(app.getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST, server.url());
        // Registers the provider under the com.meizu.media.video authority; the first test's
        // play-history insert goes through the content resolver.
        Robolectric.setupContentProvider(VideoOnlineContentProvider.class, "com.meizu.media.video");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the two hosts servePlayer sets, so the next test starts without them.
        System.clearProperty("ups.host");
        System.clearProperty("player.api.host");
    }

    /**
     * Opens the page as the detail activity does, with no episode named, and waits until its
     * episode strip is filled.
     */
    private MzRecyclerView open() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ChannelProgramDetailWholeListFragment fragment = new ChannelProgramDetailWholeListFragment();
        Bundle args = new Bundle();
        args.putString("aid", "1001");
        args.putString("vid", "0");
        args.putString("channelType", "1");
        args.putString("sourceTypeStr", "mz_mix");
        fragment.setArguments(args);
        // The registry holds one param function named function_playVideo. Its first argument is
        // cast to RemotePlayBean, so a bean of any other type would throw ClassCastException.
        fragment.setCommunicator(new FunctionRegistry().addParamFunction(new FunctionRegistry.ParamFunction("function_playVideo") {
            @Override
            public void apply(Object bean, Object unused) {
                played.add((RemotePlayBean) bean);
            }
        }));
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        page = fragment.getView();
        MzRecyclerView strip = null;
        // Polls up to 200 rounds of idle plus a 50 ms sleep, about 10 s, until the strip exists
        // and shows at least three children. The strip is looked up again every round, and on
        // timeout whatever was found is returned, possibly null.
        for (int i = 0; i < 200 && (strip == null || strip.getChildCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            strip = (MzRecyclerView) page.findViewById(R.id.video_list);
        }
        return strip;
    }

    private static void tap(ViewGroup list, View item) {
        // Taps the item's centre in the list's coordinates. For example, an item 200 px wide at
        // left 400 gives x = 500. The UP follows DOWN by 10 ms, and the idle afterwards runs the
        // click work the touch posted.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageOpensAtTheEpisodeWatchedListsTheEpisodesAndATapAsksThePlayerForAnother() throws Exception {
        // The row the player writes when it leaves the second episode of Night Train.
        PlayHistoryDBHelper helper = new PlayHistoryDBHelper(RuntimeEnvironment.getApplication());
        PlayHistoryEntity watched = PlayHistoryEntity.create(1, 0, 5000, 120000, 100L, 5000, null, "Night Train 2", null,
                "2", "1001", "0", "100102", "1", "mz_mix", 16, "100102", "1001", "0");
        RuntimeEnvironment.getApplication().getContentResolver().insert(VideoProviderContract.PlayHistory.CONTENT_URI,
                helper.toContentValues(watched));

        MzRecyclerView strip = open();

        assertEquals("Night Train", ((TextView) page.findViewById(com.meizu.common.R.id.title)).getText().toString());
        TextView second = (TextView) strip.getChildAt(1).findViewById(com.meizu.common.R.id.title);
        TextView third = (TextView) strip.getChildAt(2).findViewById(com.meizu.common.R.id.title);
        assertEquals("Night Train 3: Arrival", third.getText().toString());
        // The episode watched is the one marked as played.
        assertEquals(0xffffffff, second.getCurrentTextColor());
        assertEquals(0xe6000000, third.getCurrentTextColor());
        tap(strip, strip.getChildAt(2));
        // The last recorded request is the tap's; index 2 and vid 100103 belong to the third row
        // tapped.
        RemotePlayBean asked = played.get(played.size() - 1);
        assertEquals(2, asked.getmCurrentPlayIndex());
        assertEquals("100103", asked.getRealPlayVid());
    }

    /**
     * Every ShadowMediaPlayer created while servePlayer's listener is set;
     * watchTheThirdAndStartAgain clears it before its second start.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();

    /** Whether a player plays the episode: the standard stream, or HD for 100103, which has only that. */
    boolean playing(String vid) {
        // The expected URL is the server URL, /media/, the vid, then /mp4hd.m3u8 for 100103 and
        // /flvhd.m3u8 for any other. A match also needs isReallyPlaying, so a player that is only
        // prepared does not count.
        DataSource stream = DataSource.toDataSource(server.url() + "/media/" + vid
                + (vid.equals("100103") ? "/mp4hd.m3u8" : "/flvhd.m3u8"));
        return players.stream().anyMatch(p -> stream.equals(p.getDataSource()) && p.isReallyPlaying());
    }

    /** Starts the detail activity as the host does, and gives its inline player a surface once shown. */
    ActivityController<ChannelProgramDetailActivity> start(String vid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelProgramDetailActivity.class)
                .putExtra("aid", "1001").putExtra("vid", vid).putExtra("sourceTypeStr", "mz_mix")
                .putExtra("channelType", "1");
        ActivityController<ChannelProgramDetailActivity> detail =
                Robolectric.buildActivity(ChannelProgramDetailActivity.class, intent).setup();
        ViewGroup player = detail.get().findViewById(R.id.player_root);
        // The inline player is only given a surface once player_root has a child; if waitFor times
        // out, the assertion fails here.
        assertTrue(VideoWindowActivityTest.waitFor(() -> player.getChildCount() > 0));
        VideoWindowActivityTest.createSurface(player);
        return detail;
    }

    /** The player's hosts are the stand-in, its streams play for their length, and each player is kept. */
    void servePlayer() {
        System.setProperty("ups.host", server.url());
        System.setProperty("player.api.host", server.url());
        // For each stream the server serves, ShadowMediaPlayer is given its data source with the
        // reported length in ms and a 10 ms preparation delay.
        server.streamListener = (stream, millis) -> ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(millis, 10));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aTapAfterAPlayErrorPlaysTheEpisodeAndTheErrorTipGoes() throws Exception {
        // A copy of the catalogue in which the third episode has no stream: its play fails (1006).
        File folder = temp.newFolder();
        // listFiles(File::isFile) skips subfolders, so the copy holds only the catalogue's
        // top-level files.
        for (File file : new File("src/test/resources/catalogue").listFiles(File::isFile)) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        File json = new File(folder, "catalogue.json");
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(json.toPath()), "UTF-8"));
        // Drops the media key of episode index 2 in program index 0, then writes the JSON back
        // over the copy as UTF-8.
        catalogue.getJSONArray("programs").getJSONObject(0).getJSONArray("episodes").getJSONObject(2).remove("media");
        Files.write(json.toPath(), catalogue.toString().getBytes("UTF-8"));
        // The server from setUp is stopped and replaced, so tearDown stops the new one. The API
        // host setting is written again because the new server has its own URL.
        server.stop();
        server = StandInServer.start(folder);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                MZProperties.SETTING_VIDEO_API_HOST, server.url());
        servePlayer();

        // Starting at 100103 makes the failing episode the first one played, so the tip shows
        // before any tap.
        ActivityController<ChannelProgramDetailActivity> started = start("100103");
        try {
            View tip = started.get().findViewById(R.id.videotip_ly);
            assertTrue(VideoWindowActivityTest.waitFor(() -> tip.getVisibility() == View.VISIBLE));
            MzRecyclerView strip = started.get().findViewById(R.id.video_list);
            tap(strip, strip.getChildAt(0));
            // Once the tapped episode plays, the tip of the failed one is no longer over it.
            assertTrue(VideoWindowActivityTest.waitFor(() -> playing("100101") && tip.getVisibility() == View.GONE));
        } finally {
            // The activity is always paused, stopped and destroyed, even when an assertion fails,
            // so its player does not outlive the test.
            started.pause().stop().destroy();
        }
    }

    @Test
    public void aTapPlaysTheEpisodeInlineAndASecondStartResumesAtIt() throws Exception {
        // The callable does nothing, so the restart follows straight after the first activity is
        // destroyed.
        watchTheThirdAndStartAgain(() -> null);
    }

    /** Plays the first episode, taps the third, leaves; then, once beforeAgain is done, starts again. */
    void watchTheThirdAndStartAgain(Callable<?> beforeAgain) throws Exception {
        servePlayer();

        ActivityController<ChannelProgramDetailActivity> first = start("100101");
        assertTrue(VideoWindowActivityTest.waitFor(() -> playing("100101")));
        MzRecyclerView strip = first.get().findViewById(R.id.video_list);
        tap(strip, strip.getChildAt(2));
        assertTrue(VideoWindowActivityTest.waitFor(() -> playing("100103")));
        // The first activity is fully destroyed before beforeAgain runs and the page starts again.
        first.pause().stop().destroy();
        // beforeAgain runs between the two starts, where a caller can change state before the
        // restart.
        beforeAgain.call();

        // The host starts the page again with no episode named: the play history the player wrote
        // names the one watched.
        players.clear();
        ChannelProgramDetailActivity again = start("0").get();
        assertTrue(VideoWindowActivityTest.waitFor(() -> playing("100103")));
        // A tap on the inline player shows its mini controls, not the full ones; its full-screen
        // button then leaves the mini controls for the full ones.
        ViewGroup player = again.findViewById(R.id.player_root);
        // Taps the centre of the player's first child.
        tap(player, player.getChildAt(0));
        View bar = again.findViewById(R.id.float_window_player_bottom_controll_layout);
        View full = again.findViewById(R.id.fullplayercontrl_ly);
        assertTrue(VideoWindowActivityTest.waitFor(bar::isShown));
        assertEquals(View.GONE, full.getVisibility());
        again.findViewById(R.id.float_to_fullscreen).performClick();
        // Idles once so the click's posted work runs before the visibility checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.miniplayercontrol_id).getVisibility());
        assertEquals(View.VISIBLE, full.getVisibility());
    }
}
