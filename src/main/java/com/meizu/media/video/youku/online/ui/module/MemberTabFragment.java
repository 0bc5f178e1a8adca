/*
 * Shows the member purchase tab: a header with the account and its VIP state, an action-bar label
 * for a gift notice, and a pager with one MemberFragment per combo. Loading runs in a chain.
 * Loader 0 (ComboListLoader) fetches the combo list. Once its status is "1", loader 2 fetches
 * login, user and VIP data, which is merged into memberBean and posted through EventCast as
 * OnMemberStateChangedEvent to onMemberStateChanged. Login broadcasts, the login callback, header
 * taps and the error view's refresh all go through reloadContent, which restarts the chain at
 * loader 0. A background notice fetch and a main-looper Handler update the action-bar label
 * outside the loader path.
 */
package com.meizu.media.video.youku.online.ui.module;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.fade.ImageRequest;
import com.meizu.media.common.utils.AsyncLoader;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.event.OnMemberStateChangedEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.CheckNoticeBean;
import com.meizu.media.video.base.online.ui.bean.ComboActivityGiftNoticeBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipComboBean;
import com.meizu.media.video.base.online.ui.bean.MyPointBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.BaseTabFragment;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.youku.statistics.UtStatisticsUtil;
import com.youku.phone.player.meizu.R;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class is the callback for loader 0 only; the VIP loader reports to the separate vipCallback
 * object, so both loaders can share the MemberVipComboBean result type without sharing a handler.
 */
public class MemberTabFragment extends BaseTabFragment implements
        LoaderManager.LoaderCallbacks<MemberVipComboBean>, OnMemberStateChangedEvent {

    private static final String TAG = "MemberTabFragment";

    /**
     * Looked up once in onViewCreated from the base class's empty view; stays null if no emptyView
     * exists at that point.
     */
    protected TextView emptyTitleView;

    /**
     * Set only when a combo list arrives with status "1"; the VIP result is later merged into it,
     * and getCount, getPageTitle, getComboData and refreshGiftNotice all read from it.
     */
    private MemberVipComboBean memberBean;
    /**
     * Becomes true after the first combo result is handled; until then reloadContent(false) does
     * nothing, so header taps and refresh clicks cannot restart a first load that is still
     * running.
     */
    private boolean contentLoaded;

    private View headerView;
    /**
     * Set by both login listeners when the account is logged in; while it is true, every VIP
     * result also sends a network statistics report.
     */
    private boolean loginChanged = false;

    /**
     * Holds the page most recently created by ComboPagerAdapter.getItem, which is not necessarily
     * the visible page; updateVipState passes the VIP flag to it.
     */
    private MemberFragment currentFragment;
    ComboPagerAdapter pagerAdapter;

    private TextView accountNameView;
    private ShapedImageView accountIconView;
    private ShapedImageView accountVipIconView;

    /**
     * 会员头部高度
     */
    private int headerHeight;

    private TextView accountMoneyView;
    private View accountView;
    private View headerBgView;
    private View userInfoBgView;
    private View userInfoBgShadowView;
    /**
     * True once a successful combo list has arrived; setupActionBar then clears the title instead
     * of setting a white background.
     */
    private boolean hasComboTitle;
    /**
     * Both flags must be true for combos of type FLYME to stay in the pager; loadAppVersions sets
     * them from the versions of installed packages.
     */
    private boolean compaignVersionOk;
    private boolean accountVersionOk;

    /**
     * ActionBar自定义View，用以显示活动入口文字
     */
    private View customActionView;
    private TextView filterInfoView;

    /**
     * Last known VIP flag. It is set from the VIP result, raised in onMemberStateChanged, and
     * passed into the statistics reports.
     */
    private boolean isVip;
    /**
     * Makes onComboLoadFinished handle one result per load, so a repeated delivery from
     * LoaderManager is ignored; it is cleared each time loader 0 is restarted.
     */
    private boolean loadingFlag = false;
    /**
     * Comes from the vip_shouldBackPlayer argument; when it is set, a confirmed VIP state finishes
     * the activity. backPending records that a point refresh was requested, after which
     * resetBackFlag can turn the auto-finish off.
     */
    private boolean shouldBackPlayer = false;
    private boolean backPending = false;
    /**
     * Stores the tab strip's bottom margin so instantiateItem can add it to the height it gives
     * each page.
     */
    private int bottomPadding;
    /**
     * Filled by loadUserInfo. While either value is null, the VIP loader also fetches user info,
     * so the pair acts as a cache of the header identity.
     */
    private String userIconUrl;
    private String userName;
    /**
     * Retry budget and in-flight flag for the delayed point refresh started by updateMyPoint;
     * uiHandler message 0 counts the budget down.
     */
    private int pointRetryCount;
    private boolean pointRefreshPending;
    /**
     * Sources are tried in order: the static ConstansBean cache in onCreate, then the giftJsonStr
     * argument, then NoticeFetchTask in onActivityCreated if both left it null.
     */
    private ComboActivityGiftNoticeBean giftNotice;

    /**
     * Handled the same way as loginCallback: a login is remembered, and the reload is forced in
     * every case, including logout, so the header and combos follow the current account.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isLogin = MzAccountBaseManager.getInstance().isLogin();
            Log.i(TAG, "OnLoginChange: " + MzAccountBaseManager.getInstance().isLogin());
            if (isLogin) {
                loginChanged = true;
            }
            reloadContent(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Registration lets the annotated receivers onMemberStateChanged and updateMyPoint get
        // posts; this, the broadcast receiver and the login listener are all undone together in
        // onDestroy.
        EventCast.getInstance().register(this);
        registerLoginReceiver();
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(loginCallback);
        // A notice cached by another screen is reused, which skips the network fetch in
        // onActivityCreated.
        if (ConstansBean.sCheckNoticeBean != null) {
            giftNotice = ConstansBean.sCheckNoticeBean.getGiftNoticeBean();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingFlag = false;
        EventCast.getInstance().unregister(this);
        unregisterLoginReceiver();
        MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallback);
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter("com.meizu.media.video.MZ_LOGIN_SUCCESS");
        filter.addCategory("com.meizu.media.video");
        // Registered on the hosting activity, so getActivity() must be non-null both here and in
        // unregisterLoginReceiver.
        getActivity().registerReceiver(loginReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Display metrics are refreshed on every resume, before later dimension lookups through
        // displayHelper.
        displayHelper.initDisplay(getActivity());
        if (AppConfig.statsEnabled) {
            // The page view is reported under the same label that onPause uses for onPageLeave, so
            // the two calls pair up.
            StatsReporterProxy.getInstance().reportPageView(getActivity(), "会员页");
        }

        UtStatisticsUtil.getInstance().reportBehavior("onResume", "",
                0,
                "会员购买页", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.statsEnabled) {
            StatsReporterProxy.getInstance().onPageLeave(getActivity(), "会员页");
        }
        UtStatisticsUtil.getInstance().reportBehavior("onPause", "",
                0,
                "会员购买页", null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.emptyView != null) {
            // The id comes from the shared commons resources, because the empty view layout is
            // defined there.
            emptyTitleView = (TextView) emptyView.findViewById(com.meizu.creator.commons.R.id.empty_title);
        }
    }

    /**
     * Restarts the whole load chain. Without force, it runs only after a first result has been
     * handled; in both cases the fragment must be attached, because getLoaderManager and the views
     * need it.
     */
    private void reloadContent(boolean force) {
        if ((contentLoaded || force) && isAdded()) {
            emptyView.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            if (viewPager != null) {
                // Old pages are dropped at once so stale combo pages are not shown under the
                // progress view while loader 0 runs again.
                viewPager.removeAllViews();
            }
            loadingFlag = false;
            // Loaders 1 and 2 are destroyed so that only the combo list runs at first; loader 2 is
            // started again from onComboLoadFinished once the list succeeds.
            getLoaderManager().destroyLoader(1);
            getLoaderManager().destroyLoader(2);
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * 会员界面不加【搜索、自动播放和推送】菜单,on onCreateOptionsMenu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // These items come from the shared parent menu and are removed each time the menu is
        // built.
        menu.removeItem(R.id.menu_search);
        menu.removeItem(R.id.menu_pushcontent);
        menu.removeItem(R.id.menu_autoplay);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before loader 0 starts, because onComboLoadFinished filters FLYME combos using
        // the flags set here.
        loadAppVersions();
        contentLoaded = false;
        loadingFlag = false;
        getLoaderManager().restartLoader(0, null, this);
        if (giftNotice == null) {
            // noticeCallback gets the result when the job finishes and hands the view update to
            // uiHandler.
            ThreadPool.getInstance().submit(new NoticeFetchTask(), noticeCallback);
        }

    }

    private void loadAppVersions() {
        int versionCode;
        try {
            // A missing package raises NameNotFoundException and counts as version 0, which fails
            // the check below.
            versionCode = getActivity().getPackageManager().getPackageInfo("com.meizu.compaign", 0).versionCode;
            Log.d(TAG, "compaignVersion: " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
            e.printStackTrace();
        }
        // Example: a version of 25 here passes (it is at least 20); if the second package reports
        // 500, it fails its threshold of 560, and FLYME combos are removed from the pager.
        if (versionCode < 20) {
            compaignVersionOk = false;
        } else {
            compaignVersionOk = true;
        }
        try {
            versionCode = getActivity().getPackageManager().getPackageInfo("com.meizu.account", 0).versionCode;
            Log.d(TAG, "accountVersion: " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
            e.printStackTrace();
        }
        if (versionCode < 560) {
            accountVersionOk = false;
        } else {
            accountVersionOk = true;
        }
    }

    @Override
    protected void handleArguments(Bundle args) {
        if (args != null) {
            // Defaults to false, so the activity stays open after a VIP purchase unless the caller
            // asks for the auto-finish.
            shouldBackPlayer = args.getBoolean("vip_shouldBackPlayer", false);
            if (args.containsKey("giftJsonStr")) {
                // The JSON string is parsed with fastjson through JsonParser2; this overrides any
                // notice taken from the static cache in onCreate.
                giftNotice = JsonParser2.parse(args.getString("giftJsonStr", ""), new TypeReference<ComboActivityGiftNoticeBean>() {
                });
            }
        }
    }

    @Override
    protected void setupActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            int options = 28;
            actionBar.setDisplayOptions(options);
            // After a successful combo load, the title is cleared, and with danmaku enabled the
            // background is removed; before that, an empty title on white is shown.
            if (hasComboTitle) {
                actionBar.setTitle(null);
                if (Constant.danmakuEnabled) {
                    actionBar.setBackgroundDrawable(null);
                }
            } else {
                actionBar.setTitle("");
                actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.meizu.creator.commons.R.color.white)));
            }

            // The custom view is inflated only once and reused across calls, so repeated
            // setupActionBar calls keep a single click listener and label.
            if (customActionView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                customActionView = inflater.inflate(R.layout.channeldetail_tab_customview, null);
                customActionView.findViewById(R.id.btn_filter).setVisibility(View.GONE);
                filterInfoView = (TextView) customActionView.findViewById(R.id.filter_info);
                filterInfoView.setText("");
                customActionView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opening the gift page disables the auto-finish once a point refresh is
                        // pending, so the user is not sent back to the player while still in the
                        // gift flow.
                        resetBackFlag();
                        if (giftNotice != null && !StringUtils2.isEmpty(giftNotice.getEnter2Text())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", giftNotice.getHtml5Url());
                            // A single full-width space (U+3000) gives the container a non-empty
                            // but blank title.
                            bundle.putString("title", "\u3000");
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.meizu.media.video",
                                    "com.meizu.media.video.online.ui.module.ContentContainerActivity"));
                            // The target activity is chosen by component name, and the
                            // fragment_tag extra selects the fragment it hosts; url carries the
                            // gift page address.
                            intent.putExtra("fragment_tag", 14);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        } else if (memberBean != null) {
                        }
                    }
                });
            }

            // The label fills the bar height and is placed at the right edge, vertically centred,
            // with a right margin taken from resources.
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.rightMargin = displayHelper.getDimensionPx(R.dimen.actionBar_custom_right_margin);
            actionBar.setCustomView(customActionView, params);

            // The label's text, color, visibility and enabled state are decided here and
            // re-applied each time setupActionBar runs.
            refreshGiftNotice();
        }
    }

    private void refreshGiftNotice() {
        // Does nothing until setupActionBar has created the custom view and an action bar exists;
        // message 1 from uiHandler calls this again after the notice fetch completes.
        if (getActionBarCompat() != null && filterInfoView != null && customActionView != null) {
            // A notice with entry text wins: the label shows that text in the accent color and the
            // view is clickable.
            if (giftNotice != null && !StringUtils2.isEmpty(giftNotice.getEnter2Text())) {
                filterInfoView.setText(giftNotice.getEnter2Text());
                filterInfoView.setTextColor(0xFFD33A2A);
                filterInfoView.setVisibility(View.VISIBLE);
                customActionView.setEnabled(true);
            } else if (memberBean != null) {
                MyPointBean bean = memberBean.getMyPointBean();
                if (bean != null) {
                    if (bean.getTotalPoint() != null && bean.getUrl() != null) {
                        filterInfoView.setText(bean.getTotalPoint());
                        filterInfoView.setTextColor(Color.BLACK);
                    }
                }
                filterInfoView.setVisibility(View.GONE);
                customActionView.setEnabled(false);
            } else {
                filterInfoView.setVisibility(View.GONE);
                customActionView.setEnabled(false);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_tab_layout;
    }

    @Override
    protected void initData() {
        if (headerView == null) {
            // The header is inflated and added to headerContent only once; later calls, such as
            // from onConfigurationChanged, reuse it and only look up its children again.
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.member_tab_header, null, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContent.addView(headerView, params);
        }

        headerBgView = headerView.findViewById(R.id.member_header_bg);
        userInfoBgView = headerView.findViewById(R.id.member_userinfo_bg);
        userInfoBgShadowView = headerView.findViewById(R.id.member_userinfo_bg_shadow);
        accountNameView = (TextView) headerView.findViewById(R.id.member_account_name);
        accountIconView = (ShapedImageView) headerView.findViewById(R.id.member_account_icon);
        accountVipIconView = (ShapedImageView) headerView.findViewById(R.id.member_account_icon_vip);
        accountMoneyView = (TextView) headerView.findViewById(R.id.member_account_money);
        accountView = headerView.findViewById(R.id.meber_account_user);
        // The tap re-checks login state, since updateAccountViews makes the header clickable only
        // while logged out.
        accountView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // isLoginForcedCheck(true) runs on the thread pool because it may block;
                        // the result comes back on the main thread in onPostExecute.
                        return MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    }

                    protected void onPostExecute(Boolean result) {
                        onLoginChecked(result);
                    }

                    protected void onLoginChecked(Boolean value) {
                        // A null result or a cancelled task counts as not logged in; on success,
                        // reloadContent(false) reloads only if a first result was already handled.
                        if (value != null && !isCancelled() ? value : false) {
                            reloadContent(false);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        headerLayout.setBackgroundColor(getResources().getColor(com.meizu.creator.commons.R.color.white));
        // This height is the base of the pagerTitlesHeight value that instantiateItem hands to
        // each page.
        headerHeight = displayHelper.getDimensionPx(R.dimen.member_account_height);
        headerLayout.setAlpha(1f);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // tab customize
        updateTabPadding();
        // The same opaque ARGB color is used for the indicator, the selected tab text and the gift
        // label.
        tabStrip.setIndicatorColor(0xFFD33A2A);
        tabStrip.setTextColor(Color.BLACK);
        tabStrip.setIndicatorHeight(displayHelper.getDimensionPx(R.dimen.pagerSlidingTabStrip_indicatorHeight));
        tabStrip.setIndicatorWidth(displayHelper.getDimensionPx(R.dimen.member_tab_pagerSlidingTabStrip_indicatorWidth));
        tabStrip.setTypeface("sans-serif-medium");
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.channeldetail_type_text_size));
        tabStrip.setTabTextSelectColor(0xFFD33A2A);
        tabStrip.setTabPadding(displayHelper.getDimensionPx(R.dimen.search_tab_result_item_leftMargin));
        tabStrip.setTextHeightMatchParent(true);
        tabStrip.setIsAutoTabEqualization(false);
        tabStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);

        int offset = 0;
        // 底部间隙
        int bottomPadding = displayHelper.getDimensionPx(R.dimen.member_tab_bottom_padding);
        tabHeight = displayHelper.getDimensionPx(R.dimen.member_tab_height);
        offset += bottomPadding;
        this.bottomPadding = offset;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabStrip.getLayoutParams();
        // Layout params can be null before the strip is attached; in that case the height and
        // margin are left unchanged.
        if (layoutParams != null) {
            layoutParams.height = tabHeight;
            layoutParams.setMargins(0, 0, 0, bottomPadding);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After rotation, the display helper is re-initialised before the header and tab
        // dimensions are looked up again, so orientation-specific values are used.
        super.onConfigurationChanged(newConfig);
        displayHelper.initDisplay(getActivity());
        initData();
        initListeners();
    }

    public void updateTabPadding() {
        int margin = 0;
        // Logged-out users get zero side padding; logged-in users get the landscape or portrait
        // margin from resources.
        if (CommonUtil.isLoggedIn()) {
            if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                margin = displayHelper.getDimensionPx(R.dimen.member_tab_margin_padland);
            } else {
                margin = displayHelper.getDimensionPx(R.dimen.member_tab_margin_padport);
            }
        }

        if (pagerTitleLayout != null) {
            pagerTitleLayout.setPadding(margin, 0, margin, 0);
            pagerTitleLayout.invalidate();
        }
    }

    private void onPointTick() {
    }

    private void loadVipCombos() {
       // restartLoader discards any earlier VIP load, so only the newest VIP result reaches
       // onVipComboLoaded.
       getLoaderManager().restartLoader(2, null, vipCallback);
    }

    private LoaderManager.LoaderCallbacks<MemberVipComboBean> vipCallback = new LoaderManager.LoaderCallbacks<MemberVipComboBean>() {

        @Override
        public void onLoaderReset(Loader<MemberVipComboBean> loader) {

        }

        @Override
        public void onLoadFinished(Loader<MemberVipComboBean> loader, MemberVipComboBean data) {
            onVipComboLoaded(loader, data);
        }

        @Override
        public Loader<MemberVipComboBean> onCreateLoader(int arg0, Bundle arg1) {
            // User info is fetched only while the name or icon URL is still unknown; loadUserInfo
            // clears both on logout, which turns fetching back on.
            return new MemberVipLoader(getContext(),
                    userIconUrl == null || userName == null);
        }

        public void onVipComboLoaded(Loader<MemberVipComboBean> loader, MemberVipComboBean data) {
            // The VIP result's status, user, VIP and login fields are copied into the combo bean,
            // so memberBean carries both the pages and the account state.
            if (memberBean != null) {
                memberBean.mStatus = data.mStatus;
                memberBean.setUserInfoBean(data.getUserInfoBean());
                memberBean.setVipBean(data.getVipBean());
                memberBean.setIsLogin(data.getIsLogin());
            }
            // Order matters here: loadUserInfo fills userName and userIconUrl, updateAccountViews
            // reads them, and setupActionBar re-evaluates the label against the updated
            // memberBean.
            loadUserInfo(memberBean);
            updateAccountViews();
            setupActionBar(getActionBarCompat());
            MemberVipBean bean = data.getVipBean();
            if (bean != null) {
                isVip = bean.isIfVip();
                // The post reaches onMemberStateChanged on the main thread, where updateVipState
                // paints the header; this method itself only records the flag.
                EventCast.getInstance().post("OnMemberStateChangedEvent", bean, false);
            } else {
                isVip = false;
                accountVipIconView.setVisibility(View.GONE);
            }
            // Reported for each VIP result after a login was seen; the user name falls back to an
            // empty string when no user info came back.
            if (loginChanged) {
                UserInfoBean userInfoBean = data.getUserInfoBean();
                String userName = "";
                if (userInfoBean != null) {
                    userName = userInfoBean.getUserName();
                }
                UtStatisticsUtil.getInstance().reportNetwork(
                        "network", 2000, 1, isVip, userName, VideoPlayerDataBean
                                .getInstance().getUserId(), VideoPlayerDataBean.getInstance()
                                .getAccessToken(), "", null, "", 0, "", "", "", "",
                        false, "");
            }
        }
    };

    /**
     * Bound to the main looper so that posts from worker threads update views safely. Messages
     * arriving after the fragment is detached are dropped.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Each message 0 uses one unit of the retry budget; with updateMyPoint's
                    // budget of 3, onPointTick runs at most three times per refresh cycle.
                    if (pointRetryCount > 0) {
                        onPointTick();
                        pointRetryCount--;
                    }
                    break;
                case 1:
                    refreshGiftNotice();
                    break;
            }
        }
    };

    /**
     * This listener and loginReceiver apply the same handling, so a login reported by either route
     * reloads the tab.
     */
    MzAccountBaseManager.OnLoginCallBack loginCallback = new MzAccountBaseManager.OnLoginCallBack() {

        @Override
        public void OnLoginChange() {
            boolean isLogin = MzAccountBaseManager.getInstance().isLogin();
            Log.i(TAG, "OnLoginChange: " + MzAccountBaseManager.getInstance().isLogin());
            if (isLogin) {
                loginChanged = true;
            }
            reloadContent(true);
        }

    };

    private LoaderManager.LoaderCallbacks<MyPointBean> myPointCallback = new LoaderManager.LoaderCallbacks<MyPointBean>() {

        @Override
        public void onLoaderReset(Loader<MyPointBean> loader) {

        }

        @Override
        public void onLoadFinished(Loader<MyPointBean> loader, MyPointBean data) {
            onMyPointLoaded(loader, data);
        }

        @Override
        public Loader<MyPointBean> onCreateLoader(int arg0, Bundle arg1) {
            return new MyPointLoader(getContext());
        }

        public void onMyPointLoaded(Loader<MyPointBean> loader, MyPointBean bean) {
            if (bean != null) {
                // A retry is scheduled only when a previous total exists and the new total is
                // equal while a refresh is pending; any change in the total ends the cycle and
                // resets the budget.
                if (memberBean.getMyPointBean() != null
                        && memberBean.getMyPointBean().getTotalPoint() != null) {
                    boolean isSame = memberBean.getMyPointBean().getTotalPoint()
                            .equals(bean.getTotalPoint());
                    Log.d(TAG, "MyPointLoaderCallback isSame:" + isSame);
                    if (pointRefreshPending && isSame) {
                        // An unchanged total, for example "120" against "120", schedules another
                        // message 0 in 10 seconds.
                        uiHandler.sendEmptyMessageDelayed(0, 10000);
                    } else {
                        pointRetryCount = 0;
                        pointRefreshPending = false;
                    }
                }
                // The new point bean replaces the old one, and the action bar is rebuilt so
                // refreshGiftNotice sees it.
                memberBean.setMyPointBean(bean);
                setupActionBar(getActionBarCompat());
            }
        }
    };

    private FutureListener<CheckNoticeBean> noticeCallback = new FutureListener<CheckNoticeBean>() {

        @Override
        public void onFutureDone(Future2<CheckNoticeBean> future) {
            // A non-null result only signals success; the notice itself is read again from
            // ConstansBean.sCheckNoticeBean.
            if (future != null && future.get() != null) {
                if (ConstansBean.sCheckNoticeBean != null) {
                    giftNotice = ConstansBean.sCheckNoticeBean.getGiftNoticeBean();
                }
                // The view update is moved to uiHandler so refreshGiftNotice runs on the main
                // looper.
                Message msg = new Message();
                msg.what = 1;
                uiHandler.sendMessage(msg);
            }
        }
    };

    @Override
    public Loader<MemberVipComboBean> onCreateLoader(int id, Bundle args) {
        // The id is not checked; only loader 0 is started with this object as its callback.
        return new ComboListLoader(getContext());
    }

    @Override
    public void onLoaderReset(Loader<MemberVipComboBean> loader) {

    }

    @Override
    public void onLoadFinished(Loader<MemberVipComboBean> loader, MemberVipComboBean data) {
        onComboLoadFinished(loader, data);
    }

    public void onComboLoadFinished(Loader<MemberVipComboBean> loader, MemberVipComboBean data) {
        // When loadingFlag is already set, the result is ignored until reloadContent or
        // onActivityCreated clears the flag.
        if (!loadingFlag) {
            loadingFlag = true;
            contentLoaded = true;
            progressContainer.setVisibility(View.GONE);
            // Only a status string exactly equal to "1" counts as success; a null bean or null
            // status, as from a failed request in ComboListLoader, goes to the network-error
            // branch.
            if (data != null && data.mStatus != null
                    && StringUtils2.contentEquals(data.mStatus.getStatus(), "1")) {
                emptyView.hide();
                onPointTick();
                // The VIP loader starts only after the combo list succeeds, which is why
                // reloadContent leaves loader 2 to this step.
                loadVipCombos();
                accountNameView.setVisibility(View.VISIBLE);
                accountIconView.setVisibility(View.VISIBLE);
                accountMoneyView.setVisibility(View.VISIBLE);
                userInfoBgView.setVisibility(View.VISIBLE);
                headerBgView.setVisibility(View.VISIBLE);
                hasComboTitle = true;
                memberBean = data;
                List<MemberComboDataBean> beanList = data.getComboDataBeanList();
                if (beanList != null && beanList.size() > 0) {
                    List<MemberComboDataBean> removeList = new ArrayList<MemberComboDataBean>();
                    // FLYME combos are collected first and removed afterwards, because removing
                    // inside a for-each loop would throw ConcurrentModificationException.
                    for (MemberComboDataBean bean : beanList) {
                        if (null != bean) {
                            if (bean.getComboType() == MZConstantEnumEntity.ComboTypeEnum.FLYME) {
                                if (!(compaignVersionOk && accountVersionOk)) {
                                    removeList.add(bean);
                                }
                            }
                        }
                    }

                    if (removeList.size() > 0) {
                        beanList.removeAll(removeList);
                    }

                    viewPager.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(0);
                    // A limit of size minus one keeps every page alive after creation, so
                    // refreshPagerFragments can find each page by its tag.
                    viewPager.setOffscreenPageLimit(beanList.size()-1);
                    // A new adapter is built on each successful load, and getChildFragmentManager
                    // ties the pages to this fragment.
                    pagerAdapter = new ComboPagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(0);

                    // The tab strip is shown only when there is more than one page;
                    // instantiateItem uses the same test to choose the page height.
                    if (pagerAdapter.getCount() > 1) {
                        pagerTitleLayout.setVisibility(View.VISIBLE);
                        tabStrip.setViewPager(viewPager);
                    } else {
                        pagerTitleLayout.setVisibility(View.GONE);
                    }
                    // Pages already added by the adapter are told to load their combo data; pages
                    // that are not yet created are skipped.
                    refreshPagerFragments(beanList.size());
                } else {
                    // An empty or null list after filtering shows the no-data state instead of the
                    // pager.
                    emptyView.showEmptyStateDefault(R.string.no_return_data);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // On failure, every header element is hidden, and the error view's refresh calls
                // reloadContent(false), which runs because contentLoaded was set above.
                viewPager.setVisibility(View.GONE);
                accountNameView.setVisibility(View.GONE);
                headerBgView.setVisibility(View.GONE);
                userInfoBgView.setVisibility(View.GONE);
                accountIconView.setVisibility(View.GONE);
                accountVipIconView.setVisibility(View.GONE);
                accountMoneyView.setVisibility(View.GONE);
                emptyView.showNetworkError();

                emptyView.setOnRefrshClickListener(new VideoEmptyView.RefreshClickListener() {
                    @Override
                    public void onRefreshClick() {
                        reloadContent(false);
                    }
                });
            }
        }
    }

    private void loadUserInfo(MemberVipComboBean data) {
        // 账户信息
        if (data != null && data.getIsLogin() != null && data.getIsLogin()) {
            UserInfoBean userInfoBean = data.getUserInfoBean();
            // With no user bean, or with neither a user name nor a flyme name, a bean is built
            // around the flyme name from the account manager so that the lookups below have a key.
            if (userInfoBean == null
                    || (StringUtils2.isEmpty(userInfoBean.getUserName()) && StringUtils2
                    .isEmpty(userInfoBean.getFlymeName()))) {
                if (userInfoBean == null) {
                    userInfoBean = new UserInfoBean();
                }
                userInfoBean.setFlymeName(MzAccountBaseManager.getInstance()
                        .getFlymeName());
            }
            // Without a nickname, the account content provider is queried with the flyme name as
            // userId; its row supplies the nickname, flyme name and icon.
            if (CommonUtils2.isEmpty(userInfoBean.getNickName())) {
                Cursor query = null;
                try {
                    query = getActivity().getContentResolver().query(
                            Uri.parse("content://com.meizu.account/account"), null,
                            "userId=?", new String[]{userInfoBean.getFlymeName()}, null);
                    if (query != null && query.getCount() > 0 && query.moveToFirst()) {
                        userInfoBean.setNickName(
                                query.getString(query.getColumnIndex("nickName")));
                        userInfoBean.setFlymeName(
                                query.getString(query.getColumnIndex("flyme")));
                        userInfoBean.setUserIcon(
                                query.getString(query.getColumnIndex("icon")));
                    } else {
                        // If no row is found, a JSON copy of the user cached in shared preferences
                        // under the same key is parsed with fastjson and, if present, replaces the
                        // bean.
                        String account = getActivity().getSharedPreferences("com.meizu.media.video.account.cache", 0).getString(userInfoBean.getFlymeName(), null);
                        if (account != null) {
                            UserInfoBean userinfo = JSONObject.parseObject(account, UserInfoBean.class);
                            if (userinfo != null) {
                                userInfoBean = userinfo;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            }

            String userIcon = userInfoBean.getUserIcon();
            String userName = userInfoBean.getNickName();
            // The display name falls back from nickname to user name to flyme name. For example,
            // an empty nickname with user name "abc" gives "abc".
            if (CommonUtils2.isEmpty(userName)) {
                userName = userInfoBean.getUserName();
            }
            if (CommonUtils2.isEmpty(userName)) {
                userName = userInfoBean.getFlymeName();
            }

            this.userName = userName;
            this.userIconUrl = userIcon;
        } else {
            this.userName = null;
            this.userIconUrl = null;
        }
    }

    /**
     * Fills the header from userName, userIconUrl and memberBean; the VIP-specific background and
     * text are set later by updateVipState.
     */
    private void updateAccountViews() {
        boolean isLogin = memberBean != null && memberBean.getIsLogin() != null
                ? memberBean.getIsLogin() : false;
        // The header is tappable only while logged out; a tap runs the forced login check set up
        // in initData.
        accountView.setClickable(!isLogin);

        if (!StringUtils2.isEmpty(userName)) {
            accountNameView.setText(userName);
        } else {
            // With no name, both the name and the detail line show the not-logged-in strings; with
            // a name, the detail line is left for updateVipState.
            accountNameView.setText(getResources().getString(R.string.user_not_login));
            accountMoneyView.setText(getResources().getString(R.string.user_not_login_detail));
        }

        int vipSize = displayHelper.getDimensionPx(R.dimen.member_account_icon_vip_widthandheight);
        accountVipIconView.setSize(vipSize, vipSize);
        int iconSize = displayHelper.getDimensionPx(R.dimen.member_account_icon_widthandheight);
        int iconPadding = displayHelper.getDimensionPx(R.dimen.member_account_icon_padding);
        Drawable drawableHd = getResources().getDrawable(R.drawable.mz_video_ic_account_default); // 默认头像
        accountIconView.setSize(iconSize, iconSize);
        // View.setForeground exists only from API 23 on, so older devices show the icon without
        // the frame drawable.
        if (Build.VERSION.SDK_INT >= 23) {
            accountIconView.setForeground(getResources().getDrawable(
                    R.drawable.vb_user_account_page_image_bg));
        }
        // A corner radius of half the icon size makes the image round; the default drawable is
        // used when no URL is known.
        loadAccountIcon(userIconUrl, accountIconView, drawableHd, iconSize, iconSize, iconSize / 2);

        headerBgView.setBackgroundResource(R.drawable.member_normal_bg);

    }

    /**
     * Returns true only for a VIP flag with days remaining, and paints the header to match; a null
     * bean returns false and leaves the views unchanged.
     */
    private boolean updateVipState(MemberVipBean vipBean) {
        if (vipBean == null) {
            return false;
        }

        // get vip end date
        Date date = new Date(vipBean.getVipEndTime() * 1000L);
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();

        // get vip remain days
        long span = vipBean.getVipEndTime() - vipBean.getSystemTimes();
        // Partial days round up when time remains. For example, span 90000 gives 1 day plus a
        // remainder, so 2 days; span 86400 gives exactly 1. A span at or below zero gives at most
        // -1, for example -3,000,000 gives -34.
        int days = (int) (span / 86400);
        if (span <= 0) {
            days = Math.min(-1, days);
        } else if (span % 86400 != 0) {
            days++;
        }

        accountVipIconView.setVisibility(View.VISIBLE);

        // Both the server flag and at least one remaining day are needed, so a flagged account
        // whose end time has passed is treated as not VIP.
        boolean isvip = vipBean.isIfVip() && days > 0;
        if (currentFragment != null) {
            currentFragment.setVip(isvip);
        }
        if (isvip) {
            accountVipIconView.setImageResource(R.drawable.ic_crown);
            headerBgView.setBackgroundResource(R.drawable.member_vip_bg);
            userInfoBgView.setBackgroundResource(R.drawable.vb_member_userinfo_vip_bg);
            userInfoBgShadowView.setBackgroundResource(R.drawable.vb_member_userinfo_vip_bg_shadow);
            // An unfinished order takes priority; otherwise more than 7 days shows the end date, 1
            // day shows the expiring-soon text, and 2 to 7 days show the remaining count.
            if (!StringUtils2.isEmpty(vipBean.getUnfinishedOrder())) {
                accountMoneyView.setText(getResources().getString(R.string.member_ording));
            } else if (days > 7) {
                String dateString = getResources().getString(R.string.member_right_buyed, year, month,
                        day);
                accountMoneyView.setText(dateString);
            } else if (days <= 1) {
                accountMoneyView.setText(getResources().getString(R.string.member_expireding_soon));
            } else {
                String dateString = getResources().getString(R.string.member_expireding, days);
                accountMoneyView.setText(dateString);
            }
        } else {
            accountVipIconView.setImageResource(R.drawable.ic_crown_disable);
            headerBgView.setBackgroundResource(R.drawable.member_normal_bg);
            userInfoBgView.setBackgroundResource(R.drawable.vb_member_userinfo_bg);
            userInfoBgShadowView.setBackgroundResource(R.drawable.vb_member_userinfo_bg_shadow);
            if (!StringUtils2.isEmpty(vipBean.getUnfinishedOrder())) {
                accountMoneyView.setText(getResources().getString(R.string.member_ording));
            } else if (vipBean.isIfVip()) {
                // A flagged but lapsed VIP sees the expired text until 30 days have passed; at -30
                // days or fewer the crown is hidden, as for a user who never had VIP.
                if (days > -30) {
                    accountMoneyView.setText(getResources().getString(R.string.member_expired));
                } else {
                    accountVipIconView.setVisibility(View.GONE);
                    accountMoneyView.setText(getResources().getString(R.string.member_not_states));
                }
            } else {
                accountVipIconView.setVisibility(View.GONE);
                accountMoneyView.setText(getResources().getString(R.string.member_not_states));
            }
        }

        return isvip;
    }

    public MemberComboDataBean getComboData(int position) {
        if (memberBean == null) {
            return null;
        }
        List<MemberComboDataBean> beanList = memberBean.getComboDataBeanList();
        // Returns null until the combo list has loaded, or when the position is past the end of
        // the list.
        return beanList == null || beanList.size() <= position ? null : beanList.get(position);
    }

    protected ImageRequest loadAccountIcon(String resId, ImageView target, Drawable defaultDrawable, int width, int height, int radius) {
        // The image is loaded through ImageLoader2 and the method always returns null.
        ImageLoader2.loadSignedRoundImage(getActivity(), resId, target, defaultDrawable, width, height, radius);
        return null;
    }

    @Override
    @Receiver(posterType = PosterType.MAIN, tag = "OnMemberStateChangedEvent")
    public void onMemberStateChanged(MemberVipBean state, boolean paySuccess) {
        Log.d(TAG, "onMemberStateChanged");
        // updateVipState paints the header; the event's paySuccess flag is not used here.
        boolean newStatus = updateVipState(state);
        // The behaviour report is sent only on a change from non-VIP to VIP as tracked by isVip,
        // after which isVip stays true.
        if (newStatus && !isVip) {
            isVip = true;
            UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "非会员开通会员", null);
        }
        // With the auto-finish still enabled, confirmed VIP state closes the activity, unless the
        // activity is already finishing.
        if (shouldBackPlayer && newStatus && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Receiver(posterType = PosterType.MAIN)
    public void updateMyPoint() {
        // Marks the auto-finish as cancellable, so the next action-bar tap through resetBackFlag
        // turns it off.
        if (shouldBackPlayer) {
            backPending = true;
        }
        // Only one refresh cycle runs at a time: the budget is reset to 3, any queued tick is
        // removed, and the first tick comes after 5 seconds.
        if (uiHandler != null && !pointRefreshPending) {
            pointRetryCount = 3;
            pointRefreshPending = true;
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    public void reportLoginStatus(boolean isLogin) {
        // Sends the same report as onVipComboLoaded, but with a different numeric code and the
        // cached userName.
        UtStatisticsUtil.getInstance().reportNetwork(
                "network", 5000, 1, isVip, userName, VideoPlayerDataBean
                        .getInstance().getUserId(), VideoPlayerDataBean.getInstance()
                        .getAccessToken(), "", null, "", 0, "", "", "", "",
                false, "");

    }

    public void resetBackFlag() {
        // The auto-finish is turned off only after updateMyPoint has marked it as pending.
        if (shouldBackPlayer && backPending) {
            shouldBackPlayer = false;
        }
    }

    public void refreshPagerFragments(int count) {
        for (int i = 0; i < count; i++) {
            // The tag matches the name FragmentPagerAdapter gives the pages it adds, so this finds
            // only pages already instantiated in the pager with id R.id.pager.
            Fragment f = getChildFragmentManager().findFragmentByTag(fragmentTag(R.id.pager, i));
            if (f instanceof MemberFragment) {
                ((MemberFragment) f).loadComboData();
            }
        }
    }

    private String fragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * The page count and titles come from memberBean, so the adapter must be created only after
     * memberBean is set.
     */
    private class ComboPagerAdapter extends FragmentPagerAdapter {

        public ComboPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when no fragment with the page's tag exists; the new page replaces
            // currentFragment.
            currentFragment = new MemberFragment();
            return currentFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call returns either an existing page or a new one from getItem; the
            // arguments are filled in on both paths.
            Object object = super.instantiateItem(container, position);
            if (object != null && object instanceof Fragment) {
                Fragment f = (Fragment) object;
                Bundle args = f.getArguments();
                if (args == null) {
                    args = new Bundle();
                    f.setArguments(args);
                }
                if (getArguments() != null) {
                    args.putString("preFromPage", getArguments().getString("preFromPage"));
                }
                args.putInt("position", position);
                // The page height offset matches the visible chrome. For example, a header of 200,
                // a tab of 40 and padding of 8 give 248 when tabs are shown, and only 200 for a
                // single page.
                if(getCount() > 1) {
                    args.putInt("pagerTitlesHeight", headerHeight + tabHeight + bottomPadding);
                } else {
                    args.putInt("pagerTitlesHeight", headerHeight);
                }
            }
            return object;
        }

        @Override
        public int getCount() {
            return memberBean.getComboDataBeanList().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            MemberComboDataBean comboDataBean = memberBean.getComboDataBeanList().get(position);
            return comboDataBean.getTitle();
        }
    }

    private static class ComboListLoader extends AsyncLoader<MemberVipComboBean> {

        public ComboListLoader(Context context) {
            super(context);
        }

        @Override
        public MemberVipComboBean loadInBackground() {
            // Runs on the loader's background thread; a null response leaves the status null,
            // which onComboLoadFinished treats as a network error.
            return loadComboData();
        }

        public MemberVipComboBean loadComboData() {
            MemberVipComboBean result = new MemberVipComboBean();
            ResultBaseBean response = RequestManagerBusiness.getInstance().getCombo(RequestManagerBusiness.SourceType.MZ_MIX, "16", 0, null);
            if (response != null) {
                result.mStatus = response.mStatus;
                result.setComboDataBeanList((List<MemberComboDataBean>) response.mData);
            }
            return result;
        }

    }

    private static class MyPointLoader extends AsyncLoader<MyPointBean> {

        public MyPointLoader(Context context) {
            super(context);
        }

        @Override
        public MyPointBean loadInBackground() {
            return loadMyPoint();
        }

        public MyPointBean loadMyPoint() {
            // Returns null when there is no logged-in token, and otherwise the point request's
            // result.
            MyPointBean myPoint = null;
            UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
            if (token != null && token.isLogin()) {
                String userToken = token.getUserToken();
                myPoint = RequestManagerBusiness.getInstance().getMyPoint(RequestManagerBusiness.SourceType.MZ_MIX, userToken, null);
            }
            return myPoint;
        }

    }

    private static class MemberVipLoader extends AsyncLoader<MemberVipComboBean> {

        /**
         * When true, user info is fetched alongside the VIP data; the value is fixed when the
         * loader is created.
         */
        private boolean loadUserFlag;

        public MemberVipLoader(Context context, boolean loadUserFlag) {
            super(context);
            this.loadUserFlag = loadUserFlag;
        }

        @Override
        public MemberVipComboBean loadInBackground() {
            return loadVipInfo();
        }

        public MemberVipComboBean loadVipInfo() {
            MemberVipComboBean result = new MemberVipComboBean();
            UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
            // A logged-in token always yields isLogin true, even if the VIP request returns
            // nothing and the status stays null.
            if (token != null && token.isLogin()) {
                String accessToken = token.getUserToken();
                String refreshToken = token.getUserTokenSecret();
                if (loadUserFlag) {
                    result.setUserInfoBean(MzAccountBaseManager.getInstance().getUserInfo(accessToken, refreshToken));
                }

                ResultBaseBean response = RequestManagerBusiness.getInstance().getVipInfo(RequestManagerBusiness.SourceType.MZ_MIX, accessToken, 0, null);
                if (response != null) {
                    result.mStatus = response.mStatus;
                    result.setVipBean((MemberVipBean) response.mData);
                }
                result.setIsLogin(true);
            } else {
                result.setIsLogin(false);
            }
            return result;
        }
    }

    private class NoticeFetchTask implements ThreadPool.Job<CheckNoticeBean> {

        @Override
        public CheckNoticeBean run(ThreadPool.JobContext jc) {
            return fetchNotice(jc);
        }

        /**
         * Returns null without a logged-in token or when the response carries no data; the job
         * context is not consulted.
         */
        public CheckNoticeBean fetchNotice(ThreadPool.JobContext jc) {
            UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
            String userToken = null;
            if (token != null && token.isLogin()) {
                userToken = token.getUserToken();
            }
            if (!StringUtils2.isEmpty(userToken)) {
                ResultBaseBean response = RequestManagerBusiness.getInstance().checkIsSubscribeUpdate(RequestManagerBusiness.SourceType.MZ_MIX, userToken, null);
                if (response != null && response.mData != null) {
                    return (CheckNoticeBean) response.mData;
                }
            }
            return null;
        }
    }

}
