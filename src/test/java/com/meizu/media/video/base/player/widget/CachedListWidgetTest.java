/*
 * Builds CachedListWidget inside a real activity and drives it through its views. One test picks
 * the first row of the bitrate popup, then checks that the choice is shown and that a new widget
 * shows it too. The other removes the active network and checks the dialog raised when the cache
 * button is pressed.
 */
package com.meizu.media.video.base.player.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CachedListWidgetTest {

    @Test
    public void keepsTheBitratePickedForCaching() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        CachedListWidget panel = new CachedListWidget(activity, false);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel);
        TextView rate = (TextView) panel.findViewById(AppResources.IdRes2.widget_cache_ratemenu);
        // A new widget starts on the low preferred rate.
        assertEquals(activity.getString(AppResources.StringRes2.vb_menu_rate_l_preferred), rate.getText().toString());

        rate.performClick();
        // The popup isn't reachable from the panel, so it is taken from the application's shadow
        // as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView().findViewById(AppResources.IdRes2.player_more_listview);
        // Row 0's view is built through the adapter and clicked, which should switch the label to
        // the high preferred rate.
        rows.getAdapter().getView(0, null, rows).performClick();
        // Runs any posted work so the label update has happened before the check.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(AppResources.StringRes2.vb_menu_rate_h_preferred), rate.getText().toString());
        // A new widget shows the same rate, so the choice outlives the widget that made it.
        TextView again = (TextView) new CachedListWidget(activity, false).findViewById(AppResources.IdRes2.widget_cache_ratemenu);
        assertEquals(rate.getText().toString(), again.getText().toString());
    }

    @Test
    public void tellsThatThereIsNoNetworkWhenCachingOffline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        // A null active network makes the device appear offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CachedListWidget panel = new CachedListWidget(activity, false);

        panel.findViewById(AppResources.IdRes2.widget_cache_btn).performClick();

        // The most recently shown dialog; its message view holds the no-network text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(AppResources.StringRes2.vb_noavailablenetwork),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
