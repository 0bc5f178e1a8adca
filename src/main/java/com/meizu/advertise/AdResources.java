/*
 * Gives the ad library's code fixed names for its web view screen, menu items, menu and night
 * dialog theme. Each value is copied from the app's generated R class.
 */
package com.meizu.advertise;

import com.youku.phone.player.meizu.R;

/**
 * Resource ids of the ad library's screens, as aapt made them.
 */
public final class AdResources {
    private AdResources() {
    }

    /**
     * The nested class names mirror R's resource kinds, so AdResources.id.webView reads like
     * R.id.webView.
     */
    public static final class id {
        public static final int webView = R.id.webView;
        public static final int menuRefresh = R.id.menuRefresh;
        public static final int menuCopyUrl = R.id.menuCopyUrl;
        public static final int menuOpenWithBrowser = R.id.menuOpenWithBrowser;
    }

    public static final class layout {
        public static final int mz_ad_webview_activity_layout = R.layout.mz_ad_webview_activity_layout;
    }

    public static final class menu {
        public static final int mz_ad_web_menus = R.menu.mz_ad_web_menus;
    }

    public static final class style {
        public static final int MzAdOfflineDialogNightTheme = R.style.MzAdOfflineDialogNightTheme;
    }
}
