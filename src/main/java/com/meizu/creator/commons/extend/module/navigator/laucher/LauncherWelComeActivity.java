/*
 * Shows the loading or error screen while LauncherWelComePresenter fetches and unpacks an app
 * package. initViewsAndEvents binds the views, reads launcher_type and EXTRA_APP_DATA from the
 * extras and passes them to the presenter's init. The presenter then drives the screen through
 * showLoading, showErrorView and onFinish. Tapping the error view retries init when a network is
 * connected, otherwise it opens system settings.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meizu.common.widget.EmptyView;
import com.meizu.common.widget.LoadingTextView;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.module.base.BaseMVPActivity;
import com.meizu.creator.commons.utils.NetWorkUtils;

/**
 * 欢迎界面
 */

public class LauncherWelComeActivity extends BaseMVPActivity<LauncherWelComePresenter> implements LauncherWelComeContract.View{

    private LoadingTextView mLoadingTextView;
    private LinearLayout mLoadingLinely;
    private EmptyView mEmptyView;
    private ImageView mIconImgView;
    /**
     * mAppType and mData are kept so that the retry click can call init again with the same
     * arguments.
     */
    private int mAppType;
    private String mData;
    private String mUrl ;
    private Bundle mBundle ;

    @Override
    public void showLoading(String appName ,Bitmap bitmap) {

        // The presenter calls this only after decoding the icon, which it extracts only for
        // launcher_type 1.
        mIconImgView.setImageBitmap(bitmap);
        mLoadingLinely.setVisibility(View.VISIBLE);
        mLoadingTextView.setLoadText(getResources().getString(R.string.welcome_loading_text,appName));

    }

    @Override
    public void showErrorView(int errorCode) {
        mLoadingLinely.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // Error code -10 picks the no-network image and settings message. Any other code, such as
        // the -20 the presenter uses for parse and download failures, gets the refresh image and
        // the generic loading-failure text.
        mEmptyView.setImageResource(errorCode == -10 ? R.drawable.mz_ic_empty_view_no_network :
                R.drawable.mz_ic_empty_view_refresh);
        mEmptyView.setTitle(errorCode == -10 ?getResources().getString(R.string.mz_wif_setting_dialog_message) :
                getResources().getString(R.string.navigator_loading_exception_text));

    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void requestFeature() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_launcher_welcome;
    }

    @Override
    protected void initViewsAndEvents() {

        mIconImgView = (ImageView) findViewById(R.id.launcher_welcome_icon);
        mLoadingLinely = (LinearLayout) findViewById(R.id.launcher_welcome_loadlin);
        mEmptyView = (EmptyView) findViewById(R.id.launcher_welcome_empty);
        mLoadingTextView = (LoadingTextView) findViewById(R.id.launcher_welcome_loadText);
        mBundle = getIntent().getExtras();
        // Without extras, init is not called here.
        if (mBundle != null) {
            mAppType = mBundle.getInt("launcher_type");
            mData = mBundle.getString(LauncherManager.EXTRA_APP_DATA);
            mPresenter.init(this,mData,mAppType);
        }

        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error view first; init shows it again if it fails once more.
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    mEmptyView.setVisibility(View.GONE);
                    mPresenter.init(LauncherWelComeActivity.this,mData, mAppType);
                } else {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoadingTextView.stopAnimator();
    }
}
