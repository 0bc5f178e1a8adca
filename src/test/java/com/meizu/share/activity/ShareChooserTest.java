/*
 * Tests the share chooser and the share entry. ChooserActivity is expected to list the activities
 * that resolve an ACTION_SEND image intent, minus the components passed as filtered. When a target
 * is clicked, it must start that target and finish. For ShareActivity, started under a custom
 * share alias, the test checks the type and index that its onCreate reports to the ShareUtils
 * listener, and that it finishes.
 */
package com.meizu.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meizu.share.adapter.ListAdapter;
import com.meizu.share.bean.DisplayResolveInfo;
import com.meizu.share.utils.ShareUtils;

import flyme.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The chooser lists the apps that take the share intent, less the filtered ones, and starts the
 * tapped one; the share entry tells the listener which alias was started.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareChooserTest {
    private static void addShareTarget(ComponentName cn) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void chooserStartsTheTappedTarget() throws Exception {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // This second target resolves like the first and is then excluded through
        // EXTRA_FILTERED_COMPONENTS, so only the mail target should be listed.
        ComponentName shop = new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.open.InterfaceActivity");
        addShareTarget(mail);
        addShareTarget(shop);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooserActivity.class)
                .setAction(Intent.ACTION_SEND).setType("image/*")
                .putExtra(ChooserActivity.EXTRA_FILTERED_COMPONENTS, new ComponentName[]{shop});
        ChooserActivity activity = Robolectric.buildActivity(ChooserActivity.class, intent).setup().get();

        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        // The chooser's list is expected as the first child of the content view, with the adapter
        // that holds the resolved targets.
        ListAdapter adapter = (ListAdapter) ((RecyclerView) content.getChildAt(0)).getAdapter();
        List<ResolveInfo> targets = adapter.getResolveInfoList();
        assertEquals(1, targets.size());
        assertEquals("org.example.mail", targets.get(0).activityInfo.packageName);

        // The click is given a DisplayResolveInfo labelled "Mail" with a null third argument; the
        // started intent must still name the mail component and keep ACTION_SEND.
        activity.onClick(new DisplayResolveInfo(targets.get(0), "Mail", null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareEntryReportsTheStartedAlias() {
        // Both slots start at -1, so a listener that never fires leaves values that fail the
        // checks below.
        final int[] got = {-1, -1};
        ShareUtils.getInstance().setShareListener(new ShareUtils.onShareListener() {
            @Override
            public void onSetupOthersExtra(Intent others, ResolveInfo info) {
            }

            @Override
            public void onCreateShareExtra(int shareType, int shareIndex) {
                got[0] = shareType;
                got[1] = shareIndex;
            }
        });
        // The intent names the activity alias, not the ShareActivity class, and carries share_type
        // 1.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                ShareUtils.ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_SESSION).putExtra("share_type", 1);
        // Only create() is run, since the listener is expected to fire during onCreate.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).create().get();
        // The alias and extra are expected to be reported as type 2 and index 1, as they stand.
        assertEquals(2, got[0]);
        assertEquals(1, got[1]);
        assertTrue(activity.isFinishing());
    }
}
