/*
 * The calls come in order. requestFeature, before the content view, parses the launch JSON and
 * picks a theme. init then stores the activity and bundle, reuses that parse or parses again, and
 * finishes the screen when there is no bundle or no url. setData drives the view, then either asks
 * about permissions or goes straight to permissionPositive, which builds CreatorFragment. jsParams
 * and appType are the state these steps share.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.utils.BarUtil.NavigationBarUtils;
import com.taobao.weex.utils.MD5Util;

/**
 * Decides the push page from its launch bundle (as NavigatorActivity does for its own page): the
 * theme, the background, the action bar (setPropertity 1 background, 2 title, 3 title colour,
 * 4 back icon, 5 hidden, 6 keyboard mode, 7 keyboard workaround, 8 immersive), the permission
 * question and the page fragment.
 */
public class NavigatorPushPresenter extends NavigatorPushContract.Presenter {
    private Activity activity;
    private Bundle bundle;
    private JsParams jsParams;
    private int appType;

    @Override
    public void requestFeature(Activity activity, Bundle bundle) {
        if (bundle == null) return;
        // Parsed here so the theme can be picked before the content exists; init reuses the
        // result.
        jsParams = JSON.parseObject(bundle.getString("extra_launcher_app_data"), JsParams.class);
        if (jsParams == null || jsParams.getTheme() == null) return;
        JsParams.theme theme = jsParams.getTheme();
        if (theme.isFullScreen()) {
            // Forcing immersion here makes setData later hide the bar and apply property 8.
            theme.setImmersion(true);
            mView.setThemeView(R.style.CreatorSDK_FullscreenTheme);
        } else if ("ImageAnimationTheme".equals(theme.getPageTheme())) {
            mView.setThemeView(R.style.CreatorSDK_ImageAnimationTheme);
        } else if (theme.getPageTheme() != null) {
            Resources res = activity.getResources();
            // getIdentifier returns 0 for an unknown style name, and the theme is then left alone.
            int id = res.getIdentifier(theme.getPageTheme(), "style", activity.getPackageName());
            if (id != 0) mView.setThemeView(id);
        }
    }

    @Override
    public void init(Activity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
        if (bundle == null) {
            activity.finish();
            return;
        }
        // getInt gives 0 when the key is absent. Type 1 may show the app icon, and type 2 builds
        // the fragment without a JS bundle.
        appType = bundle.getInt("launcher_type");
        if (jsParams == null) {
            jsParams = JSON.parseObject(bundle.getString("extra_launcher_app_data"), JsParams.class);
        }
        if (jsParams == null || TextUtils.isEmpty(jsParams.getUrl())) {
            activity.finish();
            return;
        }
        setData(jsParams);
    }

    @Override
    public void setData(JsParams js) {
        jsParams = js;
        JsParams.theme theme = js.getTheme();
        // White unless the theme names a background colour.
        int background = Color.WHITE;
        if (theme != null && !TextUtils.isEmpty(theme.getBackgroundColor())) {
            background = Color.parseColor(theme.getBackgroundColor());
        }
        mView.setBackgroundView(new ColorDrawable(background), background);
        if (theme != null) {
            JsParams.theme.ActionBar bar = theme.getActionBar();
            // A full-screen, immersive or explicitly hidden bar skips all the bar styling below.
            if (theme.isImmersion() || theme.isFullScreen() || (bar != null && bar.isHide())) {
                mView.setPropertity(5, null);
                mView.setPropertity(7, null);
                if (theme.isImmersion()) mView.setPropertity(8, null);
            } else if (bar != null) {
                // A dark colour such as "#000000" gets the light back icon; the default "#ffffff"
                // gets the dark one.
                String color = TextUtils.isEmpty(bar.getBackgroundColor()) ? "#ffffff" : bar.getBackgroundColor();
                mView.setPropertity(1, new ColorDrawable(Color.parseColor(color)));
                if (!TextUtils.isEmpty(bar.getText())) mView.setPropertity(2, bar.getText());
                if (!TextUtils.isEmpty(bar.getTextColor())) mView.setPropertity(3, Color.parseColor(bar.getTextColor()));
                if (bar.isBack()) {
                    mView.setPropertity(4, NavigationBarUtils.colorIsDark(Color.parseColor(color))
                            ? R.drawable.mz_titlebar_ic_back_light : R.drawable.mz_titlebar_ic_back_dark);
                }
            }
            // Only the adjustResize flag is passed on; other soft-input modes in the text are
            // ignored.
            if (theme.getSoftmode() != null && theme.getSoftmode().contains("adjustResize")) {
                mView.setPropertity(6, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        // The icon is shown only for type 1 with non-empty bytes under "app_mini_bitmapbytes".
        if (appType == 1 && js.getAppinfo() != null && bundle != null) {
            byte[] icon = bundle.getByteArray("app_mini_bitmapbytes");
            if (icon != null && icon.length > 0) mView.showIcon(js.getAppinfo().getAppName(), icon);
        }
        if (js.getAppinfo() != null && !TextUtils.isEmpty(js.getAppinfo().getPermissions())) {
            mView.showPermission(js.getAppinfo().getAppName(), js.getAppinfo().getPermissions(),
                    MD5Util.getMD5String(Uri.parse(js.getUrl()).getHost()));
        } else {
            permissionPositive();
        }
    }

    @Override
    public void permissionPositive() {
        // Returns without doing anything once destroy has run or the launch data is missing, so a
        // late permission answer builds nothing.
        if (mView == null || jsParams == null) return;
        String appId = bundle == null ? null : bundle.getString("appid");
        String jsBundle = bundle == null ? null : bundle.getString("app_mini_data");
        // Type 2 pages get no JS bundle; all other types pass the "app_mini_data" string.
        CreatorFragment fragment = appType == 2
                ? CreatorFragment.newInstance(jsParams.getTarget(), jsParams.getUrl(), jsParams.getParams(), appId, appType)
                : CreatorFragment.newInstance(jsParams.getTarget(), jsParams.getUrl(), jsParams.getParams(), appId, jsBundle, appType);
        mView.toRenderFragment(fragment);
    }

    @Override
    public void destroy() {
        activity = null;
        // detachView nulls mView, which makes permissionPositive return early.
        detachView();
    }
}
