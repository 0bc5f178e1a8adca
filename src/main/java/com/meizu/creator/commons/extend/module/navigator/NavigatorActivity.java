/*
 * Hosts a CreatorFragment page whose look and content come from a JSON launch payload, read from
 * the intent extras or from the bundle saved in onSaveInstanceState and parsed into JsParams.
 * requestFeature picks the window theme from that payload and getContentViewLayoutID picks the
 * layout. initViewsAndEvents then builds the toolbar, reads the URL, params, target and key, and
 * applies the background, status bar, action bar and soft-input settings. Finally it shows the
 * fragment, going through a permission dialog first when the launch type is 1. The activity
 * registers itself in ActivityStacksManager under its page key and removes that entry in
 * onDestroy. Back and up navigation ask the fragment first.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.model.ModelCallback;
import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.extend.model.ModelDataManager;
import com.meizu.creator.commons.extend.module.base.BaseActivity;
import com.meizu.creator.commons.utils.ActivityStacksManager;
import com.meizu.creator.commons.utils.AndroidBug5497Workaround;
import com.meizu.creator.commons.utils.BarUtil.ImmersionBar;
import com.meizu.creator.commons.utils.BarUtil.NavigationBarUtils;
import com.meizu.creator.commons.utils.BarUtil.StatusbarUtils;
import com.meizu.creator.commons.utils.PermissionUtil;
import com.meizu.creator.commons.utils.cache.DiskCacheManager;
import com.meizu.logger.LogUtil;
import com.taobao.weex.utils.MD5Util;

import flyme.support.v7.widget.Toolbar;

public class NavigatorActivity extends BaseActivity {

    private final String TAG = NavigatorActivity.class.getSimpleName();

    /**
     * Built in initViewsAndEvents with the application context, so it does not hold on to this
     * activity.
     */
    private DiskCacheManager mDiskCacheManager;

    /**
     * Registry key for this page, set in parseBundle and used again in onDestroy to remove the
     * same entry. It stays null when parseBundle finds no payload.
     */
    private String mKey;
    protected String mAppId;

    public String target;
    public String mParams;
    public Uri mUri;
    /**
     * Launch type read from "launcher_type". Type 1 waits for the permission path in parseBundle
     * before rendering, type 2 renders without the mini-app bundle data, and any other value
     * renders directly with it.
     */
    private int mAppType;
    protected String mJsBundleData;

    /**
     * The launch extras, or the copy restored from saved state. It is written back into outState
     * so that a recreated activity sees the same payload.
     */
    private Bundle mBundle;

    private Toolbar mToolbar;
    private LinearLayout mRootContainer;
    private FrameLayout mContainer;
    protected CreatorFragment fragment;

    protected JsParams mJsParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // This runs before super.onCreate so that requestFeature, which reads the intent
            // extras only when mBundle is still null, themes a recreated activity from the saved
            // copy.
            mBundle = savedInstanceState.getBundle("mBundle");
            if (mBundle != null) {
                mJsParams = JSON.parseObject(mBundle.getString("extra_launcher_app_data"), JsParams.class);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the launch payload and applies the window theme. A full-screen theme also forces
     * immersion on, so getContentViewLayoutID then picks the immersion layout and setDislayStyle
     * takes its immersion branch.
     */
    @Override
    protected void requestFeature() {

        if(mBundle == null) {
            mBundle = getIntent().getExtras();
        }

        if (mBundle != null) {
            mAppType = mBundle.getInt("launcher_type");
            mJsBundleData = mBundle.getString("app_mini_data");
            mJsParams = JSON.parseObject(mBundle.getString("extra_launcher_app_data"), JsParams.class);

            /**
             * 设置主题
             */
            if (mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().getPageTheme() != null) {
                String pageTheme = mJsParams.getTheme().getPageTheme();
                if(pageTheme.equals("ImageAnimationTheme")) {//动画主题比较特殊
                    setTheme(R.style.CreatorSDK_ImageAnimationTheme);
                }else {
                    Resources resources = getResources();
                    if (resources != null) {
                        // The page theme is looked up by name among this package's style
                        // resources. For example, a pageTheme of "MyTheme" resolves
                        // R.style.MyTheme through getIdentifier.
                        int pageThemeId = resources.getIdentifier(pageTheme, "style", getPackageName());
                        setTheme(pageThemeId);
                    }
                }
            }

            if (mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().isFullScreen()) {
                mJsParams.getTheme().setImmersion(true);
                // This is applied after the page theme, so the full-screen style replaces whatever
                // page theme was set just above.
                setTheme(R.style.CreatorSDK_FullscreenTheme);
            }

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("mBundle", mBundle);
        LogUtil.debugWithTag("tag", "onSaveInstanceState:" + "test ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBundle = savedInstanceState.getBundle("mBundle");
        if (mBundle != null) {
            mJsParams = JSON.parseObject(mBundle.getString("extra_launcher_app_data"), JsParams.class);
            LogUtil.debugWithTag("tag", "onRestoreInstanceState");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // The immersion layout is used only when the payload parsed and its theme asks for
        // immersion. A missing bundle, a missing payload or a missing theme all fall back to the
        // default layout.
        if (mBundle != null && mJsParams != null) {
            if (mJsParams.getTheme() != null && mJsParams.getTheme().isImmersion()) {
                return R.layout.activity_navigator_immersion;
            } else {
                return R.layout.activity_navigator_default;
            }
        }
        return R.layout.activity_navigator_default;
    }

    /**
     * 设置toolbar
     */
    protected void initToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.navigator_toolbar);
        mContainer = (FrameLayout) findViewById(R.id.navigator_container);
        mRootContainer = (LinearLayout) findViewById(R.id.navigator_toolbar_lin);
        // The title is cleared so that no default label shows until setActionBar sets the real
        // text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        ImmersionBar.with(this).titleBar(mToolbar).transparentStatusBar().init();
    }

    @Override
    protected void initViewsAndEvents() {

        // This call uses mContext, so it relies on the base class having set that field before
        // initViewsAndEvents runs.
        mDiskCacheManager = new DiskCacheManager(mContext.getApplicationContext(), "creator");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //监听软键盘变化,解决状态栏遮挡输入面板的问题
        if ((mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().isImmersion())
                || (mJsParams != null && mJsParams.getTheme() != null && mJsParams.getTheme().getActionBar() != null
                && mJsParams.getTheme().getActionBar().isHide())) {
            AndroidBug5497Workaround.assistActivity(this,this);
        }

        // The order matters: initToolbar looks up mToolbar and mContainer, which setDislayStyle
        // and setActionBar use. parseBundle must set mUri before the check below and before any
        // render.
        initToolbar();

        parseBundle();

        setDislayStyle();

        if (mUri != null && !TextUtils.isEmpty(mUri.toString())) {
            // Type 1 is not rendered here because parseBundle has already rendered it, either
            // through showPermission or once the permission dialog is accepted.
            if (mAppType != 1) {
                renderFragment();
            }
        } else {
            Toast.makeText(this, "the uri is empty!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * fragment处理
     */
    protected void renderFragment() {
        // replace swaps out any fragment already in navigator_container, so a second call leaves
        // one page rather than stacking two.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(mAppType == 2){
            fragment = CreatorFragment.newInstance(target, this.mUri.toString(), mParams, mAppId, mAppType);
        } else {
            fragment = CreatorFragment.newInstance(target, this.mUri.toString(), mParams, mAppId, mJsBundleData, mAppType);
        }
        ft.replace(com.meizu.creator.commons.R.id.navigator_container, fragment);
        ft.commit();
    }

    /**
     * 解析数据
     */
    protected void parseBundle() {
        if (mJsParams != null && mBundle != null) {
            // If the payload has no URL, mUri stays null and initViewsAndEvents shows a toast and
            // finishes.
            mUri = mJsParams.getUrl() != null ? Uri.parse(mJsParams.getUrl()) : null;
            mParams = mJsParams.getParams();
            target = mJsParams.getTarget();
            //动态权限
            if(mAppType == 1 && mJsParams.getAppinfo() != null){
                // The task icon and label are set from the raw bytes in "app_mini_bitmapbytes".
                // The permission check then decides whether the page renders at all.
                showIcon(mJsParams.getAppinfo().getAppName(),mBundle.getByteArray("app_mini_bitmapbytes"));
                showPermission(mJsParams.getAppinfo().getAppName(),mJsParams.getAppinfo().getPermissions());
            }
            mAppId = mBundle.getString("appid");
            if (TextUtils.isEmpty(mJsParams.getKey()) && !TextUtils.isEmpty(mJsParams.getUrl())) {
                mJsParams.setKey(mJsParams.getUrl().split("\\?")[0]);
            }
            mKey = mJsParams.getKey();
            ActivityStacksManager.getInstance().put(mKey, this);
            LogUtil.infoWithTag(TAG, "AppId " + mAppId);
        }
    }

    /**
     * 显示权限弹窗
     * @param appName 应用名称
     * @param permissions 权限数据
     */
    public void showPermission(String appName, String permissions) {
        if (!TextUtils.isEmpty(permissions)) {
            // Permissions are keyed by the MD5 of the page URL's host, so every page on the same
            // host shares one decision. Accepting renders the fragment and declining closes the
            // activity. A null or empty permission string renders at once.
            PermissionUtil.hasPermission(mContext, appName, MD5Util.getMD5String(mUri.getHost()), permissions, new PermissionUtil.DialogCallBack() {
                @Override
                public void onPositive() {
                    renderFragment();
                }

                @Override
                public void onNegative() {
                    finish();
                }
            });
        } else {
            renderFragment();
        }
    }

    /**
     * 设置头部显示图标
     * @param title
     * @param bytes
     */
    public void showIcon(String title,byte[] bytes) {
        // Null or empty bytes leave the task description unchanged. Otherwise the decoded bitmap
        // becomes the recents icon, labelled with the given title.
        if (bytes != null && bytes.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            ActivityManager.TaskDescription tDesc = new ActivityManager.TaskDescription(
                    title, bitmap);
            setTaskDescription(tDesc);
            bitmap.recycle();
        }
    }

    /**
     * 根据配置显示不同样式
     */
    public void setDislayStyle() {
        // Does nothing until parseBundle has run with a payload, because both mJsParams and
        // mBundle must be set.
        if (mJsParams != null && mBundle != null) {

            JsParams.theme theme = mJsParams.getTheme();

            if(theme == null){
                setContentView(R.layout.activity_navigator_default);
            }

            //设置背景
            if (theme != null && !TextUtils.isEmpty(theme.getBackgroundColor())) {
                // The exact string "#00000000" is treated as fully transparent. Any other
                // non-empty value must be a colour string that Color.parseColor accepts, or it
                // throws.
                if (theme.getBackgroundColor().equals("#00000000")) {
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mContainer.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getBackgroundColor())));
                    mContainer.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
                }
            }else{ //默认背景
                mContainer.setBackgroundColor(Color.WHITE);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }

            //沉浸模式
            if (theme != null && theme.isImmersion()) {
                // In immersion mode the status bar is always made transparent afterwards, whatever
                // colour the StatusBar config asked for.
                if(theme.getStatusBar() != null){
                    setStatusBar(theme.getStatusBar());
                    StatusbarUtils.setColorNoTranslucent(this, Color.TRANSPARENT);
                }else {
                    StatusbarUtils.setStatusBarDarkIcon(this, true);
                    StatusbarUtils.setColorNoTranslucent(this, Color.TRANSPARENT);
                }
            } else if (theme != null) {
                setStatusBar(theme.getStatusBar());
                if (mToolbar != null && !theme.isImmersion() && !theme.isFullScreen()) {
                    setActionBar(theme.getActionBar());
                }
                // The soft-input mode from the theme replaces the SOFT_INPUT_ADJUST_RESIZE set
                // earlier in initViewsAndEvents. A null softmode keeps that earlier value.
                setSoftmode(theme.getSoftmode());
            }
        }
    }


    /**
     * Takes the status bar config as a JSON string and parses it with fastjson into a StatusBar
     * object for the overload below.
     */
    public void setStatusBar(String statusbar) {
        JsParams.theme.StatusBar statusBar = JSONObject
                .parseObject(statusbar, JsParams.theme.StatusBar.class);
        setStatusBar(statusBar);
    }

    /**
     * 设置状态栏
     * @param statusBar
     */
    private void setStatusBar(JsParams.theme.StatusBar statusBar) {
        if (statusBar != null) {
            //状态栏颜色
            if (!TextUtils.isEmpty(statusBar.getColor()) && !statusBar.isTransparent()) {
                // An alpha in (0, 1] is scaled to 0–255, so 0.5 becomes (int) 127.5 = 127. An
                // alpha of 0 or above 1 uses the colour's own opacity.
                if (statusBar.getAlpha() <= 1 && statusBar.getAlpha() > 0) {
                    StatusbarUtils.setColor(this, Color.parseColor(statusBar.getColor()), (int) (statusBar.getAlpha() * 255));
                } else {
                    StatusbarUtils.setColor(this, Color.parseColor(statusBar.getColor()));
                }
                //判断状态栏颜色，调整状态栏图标
                if (!NavigationBarUtils.colorIsDark(Color.parseColor(statusBar.getColor()))) {
                    StatusbarUtils.setStatusBarDarkIcon(this, true);
                } else {
                    StatusbarUtils.setStatusBarDarkIcon(this, false);
                }
            }
            //状态栏透明
            if (statusBar.isTransparent()) {
                StatusbarUtils.setColorNoTranslucent(this, Color.TRANSPARENT);
            }
            //状态栏图标
            if (statusBar.isDarkIcon()) {
                StatusbarUtils.setStatusBarDarkIcon(this, true);
            } else {
                StatusbarUtils.setStatusBarDarkIcon(this, false);
            }
        }else{ //默认样式
            // With no config the bar is transparent and uses dark icons.
            StatusbarUtils.setColorNoTranslucent(this, Color.TRANSPARENT);
            StatusbarUtils.setStatusBarDarkIcon(this, true);
        }
    }

    public void setActionBar(String actionBar) {
        setActionBar(JSONObject.parseObject(actionBar, JsParams.theme.ActionBar.class));
    }

    /**
     * 设置操作栏
     */
    private void setActionBar(JsParams.theme.ActionBar theme) {
        if (theme != null) {

            //隐藏ActionBar
            if (theme.isHide()) {
                // Turning off fitsSystemWindows on the root lets the content take the space the
                // hidden toolbar left, instead of keeping a system-window inset.
                mRootContainer.setFitsSystemWindows(false);
                mToolbar.setVisibility(View.GONE);
            } else {
                //颜色
                String bgColor = theme.getBackgroundColor();
                // Black is the default, so a missing background colour still picks the light back
                // icon below.
                if (TextUtils.isEmpty(bgColor)) bgColor = "#000000";
                mToolbar.setBackgroundColor(Color.parseColor(bgColor));
                if (!TextUtils.isEmpty(theme.getText())) {
                    mToolbar.setTitle(theme.getText());
                } else {
                    // With no text given, the activity's own title is used.
                    mToolbar.setTitle(getTitle());
                }
                if (!TextUtils.isEmpty(theme.getTextColor())) {
                    mToolbar.setTitleTextColor(Color.parseColor(theme.getTextColor()));
                }
                //是否显示后退键
                if (theme.isBack()) {
                    if (NavigationBarUtils.colorIsDark(Color.parseColor(bgColor))) {
                        mToolbar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_light);
                    } else {
                        mToolbar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_dark);
                    }
                }
                //设置logo
                if (!TextUtils.isEmpty(theme.getLogo())) {
                    new ModelDataManager(mContext).getBitmapByUrl(theme.getLogo(), new ModelCallback() {
                        @Override
                        public void onFinish(ModelData data) {
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
                }
            }
        } else {
            // With no action bar config, the toolbar gets a dark back arrow, a black title and
            // dark status bar icons. Tapping the arrow closes the activity.
            mToolbar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_dark);
            mToolbar.setTitle(getTitle());
            mToolbar.setTitleTextColor(Color.parseColor("#000000"));
            StatusbarUtils.setStatusBarDarkIcon(this, true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Parses a JSON string into a NaviBar config, then applies it to the system navigation bar at
     * the bottom of the screen.
     */
    public void setNavigationBar(String theme) {
        JsParams.theme.NaviBar navigationBar = JSONObject
                .parseObject(theme, JsParams.theme.NaviBar.class);
        setNavigationBar(navigationBar);
    }

    /**
     * 设置底部导航栏
     * @param navigationBar
     */
    private void setNavigationBar(JsParams.theme.NaviBar navigationBar) {
        //底部导航栏
        if (navigationBar != null) {

            //是否隐藏
            if (navigationBar.isHide()) {
                // Hiding sets both flags, so the status bar is hidden as well as the navigation
                // bar.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                //背景色
                if (!TextUtils.isEmpty(navigationBar.getColor())) {
                    if (!NavigationBarUtils.colorIsDark(Color.parseColor(navigationBar.getColor()))) {
                        NavigationBarUtils.setDarkIconColor(getWindow(), true, true);
                    } else {
                        NavigationBarUtils.setDarkIconColor(getWindow(), false, true);
                    }
                    NavigationBarUtils.setNavigationBarColor(getWindow(), Color.parseColor(navigationBar.getColor()));
                }
                //是否透明
                if (navigationBar.isTransparent()) {
                    NavigationBarUtils.setNavigationBarColor(getWindow(), Color.TRANSPARENT);
                    NavigationBarUtils.setDarkIconColor(getWindow(), true, true);
                }
                //图标颜色
                if (navigationBar.isDarkIcon()) {
                    NavigationBarUtils.setDarkIconColor(getWindow(), true, true);
                } else {
                    NavigationBarUtils.setDarkIconColor(getWindow(), false, true);
                }
            }
        }

    }

    /**
     * 设置软键盘模式
     * @param softmode
     */
    public void setSoftmode(String softmode) {
        if (softmode != null) {
            int originSoftInputMode = getWindow().getAttributes().softInputMode;
            int flag = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
            if (softmode.contains("stateUnspecified")) {
            }
            if (softmode.contains("stateUnchanged")) {
                flag |= WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
            }
            if (softmode.contains("stateHidden")) {
                flag |= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            }
            if (softmode.contains("stateAlwaysHidden")) {
                flag |= WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            }
            if (softmode.contains("stateVisible")) {
                flag |= WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            }
            if (softmode.contains("stateAlwaysVisible")) {
                flag |= WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            }
            if (softmode.contains("adjustUnspecified")) {
                flag |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
            }
            if (softmode.contains("adjustResize")) {
                flag |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            }
            if (softmode.contains("adjustPan")) {
                flag |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            }
            getWindow().setSoftInputMode(flag);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that parseBundle registered, matched by both key and instance, so it
        // does not remove another activity stored under the same key.
        ActivityStacksManager.getInstance().removeBykeyAndAct(mKey, this);
        ImmersionBar.with(this).destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button closes the activity only when the fragment's backPressed returns
                // true. Otherwise the fragment has handled it and the activity stays open.
                if (this.fragment != null && this.fragment.backPressed()) {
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
        // When the fragment returns false, or no fragment exists yet, the back press is consumed
        // and the activity stays open.
        if (this.fragment != null && this.fragment.backPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the current fragment.
        this.fragment.activityResult(requestCode, resultCode, data);
    }

    public int mzNightModeUseOf() {
        return 1;
    }

}
