/*
 * Hosts a CreatorFragment page like NavigatorActivity, but leaves parsing and styling decisions to
 * NavigatorPushPresenter through NavigatorPushContract. The activity gives the intent extras to
 * the presenter twice: in requestFeature and again in initViewsAndEvents after the views are
 * looked up. The presenter then calls back through the View methods to set the theme, background,
 * action bar properties, task icon, permission dialog and finally the fragment to show. A saved
 * bundle is parsed again on restore and passed to the presenter with setData.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.adapter.AdapterManager;
import com.meizu.creator.commons.extend.adapter.INavigatorAdapter;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.module.base.BaseMVPActivity;
import com.meizu.creator.commons.utils.AndroidBug5497Workaround;
import com.meizu.creator.commons.utils.BarUtil.ImmersionBar;
import com.meizu.creator.commons.utils.PermissionUtil;
import com.meizu.logger.LogUtil;

import flyme.support.v7.app.ActionBar;

import java.util.Map;

public class NavigatorPushActivity extends BaseMVPActivity<NavigatorPushPresenter> implements NavigatorPushContract.View{

    private final static String TAG = NavigatorPushActivity.class.getSimpleName();

    private Bundle mBundle; //传递数据

    private ActionBar mActionBar;
    private FrameLayout mContainer;
    private FrameLayout mRootContainer;

    private CreatorFragment mFragment;

    @Override
    protected void requestFeature() {
        // Runs before the content view exists, so the presenter can only make theme-level changes
        // here, through setThemeView.
        mPresenter.requestFeature(this,getIntent().getExtras());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_navigator_push;
    }

    @Override
    protected void initViewsAndEvents() {

        mContainer = (FrameLayout) findViewById(R.id.navigator_container);
        mRootContainer = (FrameLayout) findViewById(R.id.navigator_toolbar_lin);

        // The container and action bar must be looked up before init, because the presenter's
        // callbacks use them.
        mActionBar = getSupportActionBar();

        mPresenter.init(this,getIntent().getExtras());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("mBundle", mBundle);
        LogUtil.debugWithTag(TAG, "onSaveInstanceState:" + "test ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBundle = savedInstanceState.getBundle("mBundle");
        if (mBundle != null) {
            // Only the JsParams payload is handed back on restore. The presenter is not asked to
            // init again from here.
            mPresenter.setData(JSON.parseObject(mBundle.getString("extra_launcher_app_data"), JsParams.class));
            LogUtil.debugWithTag(TAG, "onRestoreInstanceState");
        }
    }

    @Override
    public void setThemeView(int themeID) {
        setTheme(themeID);
    }

    @Override
    public void setShareCustomView(final String type) {
        // When the adapter's custom view fires, the fragment receives a global event named by the
        // view type, with null data. The adapter's own event name and map are not passed on.
        AdapterManager.getInstance().getNavigatorAdapter().getActionBarCustomView(this, type , new INavigatorAdapter.CallBackListener() {
            @Override
            public void onfireGlobalEvent(String eventName, Map<String, Object> jsons) {
                if(mFragment != null){
                    mFragment.fireGlobalEvent(type,null);
                }
            }
        });
    }

    @Override
    public void setBackgroundView(Drawable drawable, int color) {
        getWindow().setBackgroundDrawable(drawable);
        mContainer.setBackgroundColor(color);
    }

    @Override
    public void setPropertity(int type, Object o) {
        switch (type){
            case 1://背景色
                mActionBar.setBackgroundDrawable((Drawable) o);
                break;
            case 2://设置标题文字
                mActionBar.setTitle((String) o);
                break;
            case 3://设置标题文字颜色
                // The colour is applied as a span over the current title, so it must come after
                // code 2. With no title yet it does nothing.
                CharSequence title = mActionBar.getTitle();
                if (title == null) {
                    break;
                }
                SpannableString str = new SpannableString(title);
                str.setSpan(new ForegroundColorSpan((Integer) o), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActionBar.setTitle(str);
                break;
            case 4://back键图标
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setHomeAsUpIndicator((int) o);
                break;
            case 5://隐藏actionbar
                mRootContainer.setFitsSystemWindows(false);
                mActionBar.hide();
                break;
            case 6://软键盘模式
                // For code 6, o must be an int holding the soft-input mode flags.
                getWindow().setSoftInputMode((int) o);
                break;
            case 7://5497
                // Code 7 applies the workaround for the soft keyboard hiding the input panel,
                // passing null as its second argument.
                AndroidBug5497Workaround.assistActivity(this,null);
                break;
            case 8://沉浸式
                // Code 8 makes the status bar transparent and uses the action bar's decor view as
                // the title bar.
                ImmersionBar.with(this).titleBar(mActionBar.getSubDecorView()).transparentStatusBar().init();
                break;
        }
    }

    @Override
    public void showIcon(String title, byte[] bytes) {
        // Expects non-null bytes, because their length is read before decoding.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        ActivityManager.TaskDescription tDesc = new ActivityManager.TaskDescription(
                title, bitmap);
        setTaskDescription(tDesc);
        bitmap.recycle();
    }

    @Override
    public void showPermission(String appName, String permission, String host) {
        PermissionUtil.hasPermission(mContext, appName, host, permission, new PermissionUtil.DialogCallBack() {
            @Override
            public void onPositive() {
                // Accepting the permission hands control back to the presenter. Declining closes
                // the activity.
                mPresenter.permissionPositive();
            }

            @Override
            public void onNegative() {
                finish();
            }
        });
    }

    @Override
    public void toRenderFragment(CreatorFragment fragment) {
        // The fragment is kept so that back, up and activity-result handling can reach it.
        this.mFragment = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.navigator_container, mFragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (this.mFragment != null && this.mFragment.backPressed()) {
                    finish();
                    ret = false;
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null && mFragment.backPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mFragment != null) {
            mFragment.activityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown, and the shared navigator adapter
        // after it.
        mPresenter.destroy();
        super.onDestroy();
        AdapterManager.getInstance().getNavigatorAdapter().destroy();
    }
}
