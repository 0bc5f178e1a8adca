package com.meizu.media.video.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.meizu.sharewidget.R;
import com.meizu.sharewidget.adapter.ShareGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** The detail page's share: the panel lists the apps that take a share, and a tap sends the link. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareActivityTest {

    @Test
    public void aTapOnAListedTargetSendsTheProgramsLink() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Two targets, so the panel has two cells to choose between.
        for (String pkg : new String[] {"org.example.mail", "org.example.notes"}) {
            ActivityInfo share = new ActivityInfo();
            share.packageName = pkg;
            share.name = pkg + ".Share";
            share.exported = true;
            // Registers the activity first, so that the intent filter added next has a component
            // to attach to.
            shadowOf(pm).addOrUpdateActivity(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(pm).addIntentFilterForActivity(new ComponentName(pkg, share.name), filter);
        }
        // the extras that the detail page's share button sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShareActivity.class)
                .putExtra(VideoShareActivity.BUNDLE_KEY_TITLE, "Night Train")
                .putExtra(VideoShareActivity.BUNDLE_KEY_SHARE_CONTENT, "Night Train 1: Departure")
                .putExtra(VideoShareActivity.BUNDLE_KEY_IMAGE_URL, "http://127.0.0.1/files/night-train.png")
                .putExtra(VideoShareActivity.BUNDLE_KEY_CHANNEL_TYPE, "2")
                .putExtra(VideoShareActivity.BUNDLE_KEY_AID, "0")
                .putExtra(VideoShareActivity.BUNDLE_KEY_VID, "0")
                .putExtra(VideoShareActivity.BUNDLE_KEY_CP_SOURCE, "16")
                .putExtra(VideoShareActivity.BUNDLE_KEY_FROME_PAGE, "")
                .putExtra(VideoShareActivity.BUNDLE_KEY_LINK_URL, "http://127.0.0.1/files/episode-100101.mp4")
                .putExtra("CUSTOM_SHARE_FILTER", true);
        // setup() runs create, start and resume; idling the looper then lets any posted panel work
        // finish.
        VideoShareActivity activity = Robolectric.buildActivity(VideoShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first child of the pager is the first page of targets.
        GridView targets = (GridView) ((ViewGroup) activity.findViewById(R.id.share_viewpager)).getChildAt(0);
        assertEquals(2, targets.getAdapter().getCount());
        // Taps position 1, the second target in the adapter's order.
        targets.performItemClick(targets.getChildAt(1), 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started component must be the adapter's resolve info at position 1, whichever target
        // sorted there.
        assertEquals(((ShareGridAdapter) targets.getAdapter()).getResolveInfo(1, true).activityInfo.name,
                started.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT),
                started.getStringExtra(Intent.EXTRA_TEXT).contains("&redirectUrl=http://127.0.0.1/files/episode-100101.mp4"));
        // A tap ends the share activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoneTargetThatThePanelLeavesOutIsNotStarted() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo shop = new ActivityInfo();
        // Package and process name are both set to the same value for this lone target.
        shop.packageName = shop.processName = "com.taobao.taobao";
        shop.name = "com.taobao.taobao.Share";
        shop.exported = true;
        shadowOf(pm).addOrUpdateActivity(shop);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(shop.packageName, shop.name), filter);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShareActivity.class)
                .putExtra(VideoShareActivity.BUNDLE_KEY_SHARE_CONTENT, "Night Train 1: Departure")
                .putExtra(VideoShareActivity.BUNDLE_KEY_LINK_URL, "http://127.0.0.1/files/episode-100101.mp4");
        VideoShareActivity activity = Robolectric.buildActivity(VideoShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With only this target registered, nothing is launched automatically.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void decimalsShowTheirOneOrTwoPlaces() {
        // BigDecimal built from a string is exact, so 1.255 is a true tie and rounds up to 1.26,
        // while 2.3 keeps one place and is not padded to 2.30.
        assertEquals("1.26", CommonUtil.formatDecimal(new BigDecimal("1.255")));
        assertEquals("2.3", CommonUtil.formatDecimal(new BigDecimal("2.3")));
    }
}
