/*
 * Acts as a trampoline. When its views are set up it starts LauncherWelComeActivity with
 * launcher_type 1 and the EXTRA_APP_DATA string copied from its own intent, then finishes itself.
 * Launcher0 to Launcher4 add nothing; only their class names differ.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.content.Intent;

import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.module.base.BaseActivity;

/**
 * 启动 LauncherWelComeActivity 并传递应用数据后立即结束
 */

public class LauncherProcessActivity extends BaseActivity {

    public static class Launcher0 extends LauncherProcessActivity{}

    public static class Launcher1 extends LauncherProcessActivity{}

    public static class Launcher2 extends LauncherProcessActivity{}

    public static class Launcher3 extends LauncherProcessActivity{}

    public static class Launcher4 extends LauncherProcessActivity{}

    private final static String TAG = LauncherProcessActivity.class.getSimpleName();



    @Override
    protected void requestFeature() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_navigator_default;
    }

    @Override
    protected void initViewsAndEvents() {
        Intent intent = new Intent();
        intent.setClass(mContext,LauncherWelComeActivity.class);
        // launcher_type is fixed at 1 however this activity was started, so the presenter parses
        // the icon and delays the hand-off as it does for type 1.
        intent.putExtra("launcher_type",1);
        intent.putExtra(LauncherManager.EXTRA_APP_DATA,getIntent().getStringExtra(LauncherManager.EXTRA_APP_DATA));
        startActivity(intent);
        // Finishing right after starting the welcome screen keeps this activity out of the back
        // stack.
        finish();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

}
