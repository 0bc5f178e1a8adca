/*
 * Shows, in a four-column grid, the activities that accept the intent this screen was started
 * with, sorted by ShareDisplayNameComparator. This app's own activities and excluded components
 * are left out. onCreate splits the launch intent into settings (sender, keep flag, exclusions)
 * and a cleaned shareIntent, which resolveTargets queries and which every row shares. A tap comes
 * back through onClick, which makes an explicit copy for the chosen component and either passes it
 * to the IntentSender or starts it.
 */
package com.meizu.share.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;

import com.meizu.share.OnViewClickListener;
import com.meizu.share.adapter.ListAdapter;
import com.meizu.share.bean.DisplayResolveInfo;
import com.meizu.share.utils.ShareDisplayNameComparator;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The share chooser: lists the apps that take the intent it was started with (its own action and
 * type), leaving out EXTRA_FILTERED_COMPONENTS and this app. A tap hands the target intent (with
 * its component) to EXTRA_INTENT_SENDER as Intent.EXTRA_INTENT, or starts it when there is none.
 * The chooser then closes unless IS_FORCE_KEEP is set.
 */
public class ChooserActivity extends Activity implements OnViewClickListener {
    public static final String EXTRA_INTENT_SENDER = "com.meizu.share.INTENT_SENDER";
    public static final String EXTRA_FILTERED_COMPONENTS = "com.meizu.share.FILTERED_COMPONENTS";
    public static final String EXTRA_FORCE_KEEP = "IS_FORCE_KEEP";
    private static final String TAG = "MzShare";

    private Intent shareIntent;
    private IntentSender intentSender;
    private boolean forceKeep;
    private ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intentSender = intent.getParcelableExtra(EXTRA_INTENT_SENDER);
        forceKeep = intent.getBooleanExtra(EXTRA_FORCE_KEEP, false);
        shareIntent = new Intent(intent);
        // The component is cleared so the query matches by action, type and data instead of
        // returning only the named component.
        shareIntent.setComponent(null);
        shareIntent.removeExtra(EXTRA_INTENT_SENDER);
        shareIntent.removeExtra(EXTRA_FILTERED_COMPONENTS);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ListAdapter(this, this);
        list.setAdapter(adapter);
        setContentView(list);
        // Data is loaded last because resolveTargets queries shareIntent, which must already have
        // its component and chooser extras removed.
        adapter.setData(resolveTargets(intent.getParcelableArrayExtra(EXTRA_FILTERED_COMPONENTS)));
    }

    List<DisplayResolveInfo> resolveTargets(Parcelable[] filtered) {
        Set<ComponentName> excluded = new HashSet<ComponentName>();
        if (filtered != null) {
            for (Parcelable p : filtered) {
                // Entries that are not ComponentName are skipped rather than failing the cast.
                if (p instanceof ComponentName) excluded.add((ComponentName) p);
            }
        }
        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities whose filters include CATEGORY_DEFAULT, the
        // ones an implicit startActivity can reach.
        List<ResolveInfo> found = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> targets = new ArrayList<ResolveInfo>();
        for (ResolveInfo ri : found) {
            ActivityInfo ai = ri.activityInfo;
            // Exclusion matches exact package and class name, so leaving out one activity of a
            // package keeps its other activities.
            if (ai == null || getPackageName().equals(ai.packageName)
                    || excluded.contains(new ComponentName(ai.packageName, ai.name))) {
                continue;
            }
            targets.add(ri);
        }
        ShareDisplayNameComparator comparator = new ShareDisplayNameComparator(pm);
        Collections.sort(targets, comparator);
        List<DisplayResolveInfo> result = new ArrayList<DisplayResolveInfo>();
        for (ResolveInfo ri : targets) {
            // Every row holds the same shareIntent object; onClick copies it before setting a
            // component, so the shared one is never changed.
            result.add(new DisplayResolveInfo(ri, ri.loadLabel(pm), shareIntent));
        }
        return result;
    }

    @Override
    public void onClick(DisplayResolveInfo displayInfo) {
        ActivityInfo ai = displayInfo.ri.activityInfo;
        // Copying matters when forceKeep leaves the screen open, since later taps still need a
        // shareIntent without a component.
        Intent target = new Intent(shareIntent);
        target.setComponent(new ComponentName(ai.packageName, ai.name));
        // Removed so the keep flag, which only controls this chooser, does not reach the target.
        target.removeExtra(EXTRA_FORCE_KEEP);
        try {
            // The sender gets the explicit target wrapped as Intent.EXTRA_INTENT in the fill-in
            // intent, with result code 0 and no callback or handler.
            if (intentSender != null) {
                Intent fillIn = new Intent();
                fillIn.putExtra(Intent.EXTRA_INTENT, target);
                intentSender.sendIntent(this, 0, fillIn, null, null);
            } else {
                startActivity(target);
            }
        } catch (IntentSender.SendIntentException e) {
            // A failed send is only logged; the screen still closes below unless forceKeep is set.
            Log.w(TAG, "share target not handed on: " + e);
        }
        if (!forceKeep) {
            finish();
        }
    }
}
