/*
 * Hosts an advertisement web page in a WebView under white system bars and hands the page logic to
 * a WebHandlerWrapper. onCreate reads an app id from the launching Intent, initialises AdManager
 * with it, configures the action bar and builds the wrapper, passing this activity in the roles it
 * implements: dialog factory, offline notice and error callback. Lifecycle callbacks, the back key
 * and the refresh, copy-URL and open-in-browser menu items are forwarded to the wrapper. While
 * resumed, the activity is registered with AdManager as the offline-notice factory, and it is
 * cleared again on pause.
 */
package com.meizu.adplatform.api.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.meizu.advertise.AdResources;
import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.DialogFactory;
import com.meizu.advertise.api.OfflineNotice;
import com.meizu.advertise.api.OfflineNoticeImpl;
import com.meizu.advertise.api.WebHandlerWrapper;
import com.meizu.advertise.api.ErrorCallback;
import com.meizu.advertise.log.AdLog;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;

public class WebSurfingActivity extends AppCompatActivity implements DialogFactory, OfflineNotice, ErrorCallback {
    /**
     * Created in onCreate and used by every later lifecycle method, which therefore assume
     * onCreate has completed.
     */
    private WebHandlerWrapper controller;
    /**
     * Created lazily by the first showNotice and reused afterwards; until then cancelNotice does
     * nothing.
     */
    private OfflineNoticeImpl offlineNotice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // white system bars with dark status bar icons
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent bars must be cleared, otherwise the status and navigation bar colours
            // set below have no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Content is laid out behind the status and navigation bars, which are then painted
            // white.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.WHITE);
        }

        setContentView(AdResources.layout.mz_ad_webview_activity_layout);

        Intent intent = getIntent();
        // Null when the Intent has no such extra; the value is passed to AdManager.init and logged
        // unchanged.
        String appId = intent.getStringExtra("appId");

        // Runs on every onCreate, including recreation of the activity, before the WebView and
        // wrapper are set up.
        AdManager.init(getApplicationContext(), appId);
        AdLog.log("WebSurfingActivity init: appId = " + appId);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Title stays empty until onError supplies one; home shows as an up arrow without the
            // app icon.
            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        WebView webview = (WebView) findViewById(AdResources.id.webView);
        if (!AdManager.isLocationEnable()) {
            webview.setNetworkAvailable(AdManager.isLocationEnable());
        }
        // Besides the WebView, this activity is passed in more than one argument position so the
        // wrapper can reach each interface it implements; onCreate then gets the saved state that
        // onSaveInstanceState filled.
        controller = new WebHandlerWrapper(this, webview, this, this);
        controller.onCreate(savedInstanceState);
    }

    @Override
    public Dialog createDialog(String title, String positive, String negative, DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(this)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(title)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, null)
                .create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AdResources.menu.mz_ad_web_menus, menu);
        return true;
    }

    @Override
    public void onError(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up calls the base back handling directly, bypassing the overridden onBackPressed
            // below, so it uses the default back behaviour instead of the wrapper's.
            super.onBackPressed();
        } else if (id == AdResources.id.menuRefresh) {
            controller.onRefresh();
        } else if (id == AdResources.id.menuCopyUrl) {
            controller.onCopyUrl();
        } else if (id == AdResources.id.menuOpenWithBrowser) {
            controller.onOpenWithBrowser();
        }

        // The base class is still consulted for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether the activity closes on back is left to the wrapper.
        controller.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
        // Registered on resume and cleared on pause, so AdManager routes offline notices here only
        // while this activity is in the foreground.
        AdManager.setOfflineNoticeFactory(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        controller.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
        AdManager.setOfflineNoticeFactory(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
    }

    @Override
    public void showNotice(String url) {
        if (offlineNotice == null) {
            offlineNotice = OfflineNoticeImpl.create(this);
        }
        // Each call reuses the same notice instance created above.
        offlineNotice.showNotice(url);
    }

    @Override
    public void cancelNotice() {
        // Nothing to cancel if no notice was ever shown.
        if (offlineNotice != null) {
            offlineNotice.cancelNotice();
        }
    }
}
