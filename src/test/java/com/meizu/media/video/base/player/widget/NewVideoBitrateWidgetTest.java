/*
 * Checks two bitrate panels under Robolectric. The newer widget takes a current code and a map of
 * offered codes, shows one list row per code in ascending code order, and passes the code of a
 * tapped row to its click listener. It also maps between codes and display names. The older
 * panel's height is checked against its row and margin dimensions.
 */
package com.meizu.media.video.base.player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.adapter.BitrateAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewVideoBitrateWidgetTest {

    @Test
    public void listsOfferedBitratesInCodeOrderAndReportsTheClickedCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        NewVideoBitrateWidget widget = new NewVideoBitrateWidget(activity, false);
        final List<Integer> clicked = new ArrayList<>();
        // Each reported code is appended, so the list keeps the order of the taps.
        widget.setOnClickTypeListener(clicked::add);

        Map<Integer, Integer> offered = new HashMap<>();
        offered.put(5, 0);
        offered.put(2, 0);
        offered.put(3, 0);
        // 3 is passed as the current code; only the map's keys matter to these checks.
        widget.setBitrateData(3, offered);

        ListView list = (ListView) widget.findViewById(AppResources.IdRes2.bitrate_list);
        BitrateAdapter adapter = (BitrateAdapter) list.getAdapter();
        // One row for each offered code, so three rows.
        assertEquals(3, adapter.getCount());

        // The rows run 2, 3, 5, so a tap at position 2 reports 5 and a tap at position 0 reports
        // 2, giving "[5, 2]"; a null item view is accepted here.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 0, 0);
        assertEquals("[5, 2]", clicked.toString());
        assertEquals(activity.getString(AppResources.StringRes2.vb_player_bitrate_bd_switch), widget.bitrateName(1));
        // A name the widget does not recognise maps to code 4.
        assertEquals(4, widget.bitrateCode("unknown"));
    }

    /** The older panel, laid out at the bottom, is as tall as its five option rows and margins. */
    @Test
    public void olderPanelAtTheBottomHoldsAllItsRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel is taken as the parent of the bd_rate row.
        View panel = (View) new VideoBitrateWidget(activity).findViewById(AppResources.IdRes2.bd_rate).getParent();
        int row = activity.getResources().getDimensionPixelSize(AppResources.DimenRes.vb_widget_bitrate_text_height);
        int margin = activity.getResources().getDimensionPixelSize(AppResources.DimenRes.vb_widget_bitrate_ly_vertical_margin_top_bottom);
        // With, for example, a 40 px row and a 10 px margin, the expected height is 5 × 40 + 2 ×
        // 10 = 220 px.
        assertEquals(5 * row + 2 * margin, panel.getLayoutParams().height);
    }
}
