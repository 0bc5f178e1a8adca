/*
 * Checks the episode panel that VideoOnlineTvList builds from VideoPlayerDataBean's shared list. A
 * tap on another episode calls the player listener with its index, and a tap on the one being
 * played does nothing. Because the bean is a singleton, its list and current index are set before
 * each panel is built. The second panel shares the same record list, so the final assertion covers
 * both passes.
 */
package com.meizu.media.video.base.player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoOnlineTvListTest {

    @Test
    public void picksAnEpisodeFromTheCachedListAndIgnoresThePlayingOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        // A shared singleton: whatever another test left in it is replaced here, and the index set
        // below stays set for later tests.
        VideoPlayerDataBean data = VideoPlayerDataBean.getInstance();
        data.mVideoList = new ArrayList<>();
        for (String title : new String[]{"ep1", "ep2", "ep3"}) {
            VideoPlayerDataBean.VideoItem item = new VideoPlayerDataBean.VideoItem();
            item.mOnlineItem = new VideoPlayerDataBean.OnlineVideoItem();
            item.mOnlineItem.title = title;
            data.mVideoList.add(item);
        }
        VideoOnlineTvList panel = new VideoOnlineTvList(activity, false);
        final List<String> picked = new ArrayList<>();
        panel.setOnPlayerListener((needSet, continuePlay, vids, position, index, isGoto) ->
                picked.add(index + " " + needSet + " " + isGoto));

        ListView list = (ListView) panel.findViewById(AppResources.IdRes2.cache_videolist);
        // Rows are built straight from the adapter and clicked, with no layout pass; the tap on
        // row 0 is expected to add nothing.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(2, null, list).performClick();

        // Only row 2 got through, with needSet and isGoto both true.
        assertEquals("[2 true true]", picked.toString());

        // while the third plays, a tap on it is ignored and one on the first picks it
        data.mCurrentPlayIndex = 2;
        // A new panel is built after the current index changes, so it sees row 2 as the one
        // playing.
        panel = new VideoOnlineTvList(activity, false);
        panel.setOnPlayerListener((needSet, continuePlay, vids, position, index, isGoto) -> picked.add(index + ""));
        list = (ListView) panel.findViewById(AppResources.IdRes2.cache_videolist);
        list.getAdapter().getView(2, null, list).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        // The tap on row 2 is ignored and the one on row 0 adds "0" after the first pass's entry.
        assertEquals("[2 true true, 0]", picked.toString());
    }
}
