/*
 * Drives NewPlayerMenuWidget's list adapter directly to check which online-listener callbacks a
 * click reaches. Menu entries are built as PlayInfo objects and passed to setPlayerMenuData, and
 * the main looper is idled so the list is filled. The adapter is then taken from the widget's
 * RecyclerView child. Clicks reach it either through fake views that carry a slot id and a row
 * position, or through a holder bound by hand. The recorder turns each callback into a word plus
 * its position, and each test compares the whole list of calls.
 */
package com.meizu.media.video.base.player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.adapter.NewPlayerMenuAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import flyme.support.v7.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class NewPlayerMenuWidgetTest {

    /**
     * Puts the key into both url and name and copies the options into a mutable list, so each
     * entry stands alone.
     */
    private static VideoPlayerCommonData.PlayInfo info(String key, int index, String... tags) {
        VideoPlayerCommonData.PlayInfo info = new VideoPlayerCommonData.PlayInfo();
        info.url = key;
        info.name = key;
        info.index = index;
        info.tags = new ArrayList<>(Arrays.asList(tags));
        return info;
    }

    /**
     * A detached view that the adapter's onClick reads like a tapped slot: the id says which slot
     * in the row, and the tag holds the adapter position.
     */
    private static View click(int id, int position) {
        View v = new View(org.robolectric.RuntimeEnvironment.getApplication());
        v.setId(id);
        v.setTag(position);
        return v;
    }

    /** A listener that records each call with its position, as "speed2". */
    private static NewPlayerMenuWidget.OnlinePlayerListener recorder(final List<String> calls) {
        return new NewPlayerMenuWidget.OnlinePlayerListener() {
            @Override public void onIconClicked(int position) { calls.add("icon" + position); }
            @Override public void onSpeedChanged(int position) { calls.add("speed" + position); }
            @Override public void onTimeChanged(int position) { calls.add("time" + position); }
            @Override public void onDecodeModeChanged(int position) { calls.add("decode" + position); }
            @Override public void onBitrateChanged(int position) { calls.add("bitrate" + position); }
        };
    }

    /**
     * Returns the widget's first RecyclerView child, or null; the tests then cast its adapter, so
     * a missing list fails with a NullPointerException.
     */
    private static RecyclerView menuList(NewPlayerMenuWidget widget) {
        for (int i = 0; i < ((ViewGroup) widget).getChildCount(); i++) {
            if (widget.getChildAt(i) instanceof RecyclerView) return (RecyclerView) widget.getChildAt(i);
        }
        return null;
    }

    @Test
    public void routesSpeedAndDecodeChoicesToTheOnlineListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        NewPlayerMenuWidget widget = new NewPlayerMenuWidget(activity, false, true);
        final List<String> calls = new ArrayList<>();
        widget.setOnlinePlayerListener(recorder(calls));
        ArrayList<VideoPlayerCommonData.PlayInfo> menu = new ArrayList<>();
        menu.add(info("speed", 1, "0.5x", "1.0x", "1.5x"));
        menu.add(info("decodemode", 0, "hw", "sw"));
        widget.setPlayerMenuData(menu);
        ShadowLooper.idleMainLooper();

        RecyclerView list = menuList(widget);
        NewPlayerMenuAdapter adapter = (NewPlayerMenuAdapter) list.getAdapter();
        // rows: speed title, speed options, decode title, "hw", "sw"
        assertEquals(5, adapter.getItemCount());
        // The same speed option is clicked twice, but only one "speed2" is expected, so a repeat
        // of the option just picked is not reported again.
        adapter.onClick(click(AppResources.IdRes2.tv2, 1));
        adapter.onClick(click(AppResources.IdRes2.tv2, 1));
        // Row 4 is "sw", the second decode option; it is reported as decode1, its place among the
        // decode options rather than its row.
        adapter.onClick(click(AppResources.IdRes2.menu_itmely_id, 4));
        assertEquals("[speed2, decode1]", calls.toString());
    }

    @Test
    public void aRecycledRowOfTwoIconsTakesNoClickOnItsThirdSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        NewPlayerMenuWidget widget = new NewPlayerMenuWidget(activity, false, false);
        final List<String> calls = new ArrayList<>();
        widget.setOnlinePlayerListener(recorder(calls));
        ArrayList<VideoPlayerCommonData.PlayInfo> menu = new ArrayList<>();
        // The icon row has only two entries, where the speed row below has four.
        menu.add(info("icon", -1, "download", "bitrate"));
        menu.add(info("speed", 1, "0.5x", "1.0x", "1.5x", "2.0x"));
        widget.setPlayerMenuData(menu);
        ShadowLooper.idleMainLooper();

        RecyclerView list = menuList(widget);
        NewPlayerMenuAdapter adapter = (NewPlayerMenuAdapter) list.getAdapter();
        // rows: icons, speed title, speed options; one holder shows the speeds, then the icons
        NewPlayerMenuAdapter.MenuItemViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 2);
        adapter.onBindViewHolder(holder, 0);
        // This slot held a speed option in the first binding; with two icons it must take no
        // click.
        holder.itemView.findViewById(AppResources.IdRes2.tv2).performClick();
        holder.itemView.findViewById(AppResources.IdRes2.tv1).performClick();
        // Only the tv1 click counts, reported as icon1.
        assertEquals("[icon1]", calls.toString());
    }
}
