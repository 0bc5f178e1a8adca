/*
 * Shows one page of membership combos: a header of VIP benefit icons, a list of purchasable
 * combos, and a buy bar whose button starts the order and payment flow. Combo data comes from the
 * parent MemberTabFragment by this page's position. A buy click runs a one-minute throttle, checks
 * login, builds the order on a background job, then hands it to PayManager. Every background
 * result and pay callback is posted to the handler, which does all UI work and ignores messages
 * once the fragment has no activity. The last successful payment time is kept in shared
 * preferences so that repeat orders can be blocked.
 */
package com.meizu.media.video.youku.online.ui.module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.account.pay.PayInfo;
import com.meizu.account.pay.PayManager;
import com.meizu.account.pay.PayResultCallback;
import com.meizu.common.widget.CompleteToast;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.youku.YKUtil;
import com.meizu.media.video.base.online.ui.bean.MemberComboBean;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.MemberOrderInfoBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipIconBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.TDOpenIdBean;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.LoadingDialog;
import com.meizu.media.video.base.util.MemberHelper;
import com.meizu.media.video.base.util.XxteaCipher;
import com.meizu.media.video.base.widget.BaseFragment;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.youku.phone.player.meizu.R;
import com.youku.phone.player.meizu.YoukuApplication;

import flyme.support.v7.app.AlertDialog;

import java.util.List;

public class MemberFragment extends BaseFragment {
    private View rootView;
    private ListView comboListView;
    private MemberListAdapter comboAdapter;

    private LinearLayout vipIconContainer;
    private View headerView;

    private RelativeLayout buyLayout;
    private View buyBarLayout;
    private TextView priceText;
    private TextView buyButton;
    private DimenHelper dimenUtil;

    /**
     * Picks which icon URL each benefit shows; setVip reloads the combo data only when this value
     * changes.
     */
    private boolean isVip;
    /**
     * Index passed to the parent's getComboData; stays 0 when the "position" argument is absent.
     */
    private int position;
    /**
     * Read from arguments, but the shown code only assigns it to a local in setupListView.
     */
    private int pagerTitlesHeight;
    /**
     * Set only in loadComboData from the parent; it is null until the parent supplies data, and
     * startPay and bindVipIconItem both read its combo type.
     */
    private MemberComboDataBean comboData;
    private Drawable placeholderDrawable;
    /**
     * Holds "pay_time_cache", the epoch millis of the last successful payment, which the buy click
     * compares against the current time.
     */
    private SharedPreferences cachePrefs;
    /**
     * Created once in onActivityCreated, so createOrder depends on that having run before a buy
     * click.
     */
    private JobExecutor taskExecutor;
    private LoadingDialog loadingDialog;
    private View comboListGroup;

    /**
     * Page name read from arguments and passed to the stats reporter on each buy click.
     */
    private String preFromPage = null;


    /**
     * 消息处理
     */
    private final int MSG_ORDER_RESULT = 2;
    private final int MSG_LOGIN_FAILED = 3;

    /**
     * 支付结果，失败时 msg arg1 为结果码
     */
    private final int MSG_PAY_SUCCESS = 7;
    private final int MSG_PAY_ERROR = 8;

    /**
     * Built with the no-arg constructor, so it runs on the Looper of the thread that creates the
     * fragment. The background order job, the login AsyncTask and the pay callbacks all report
     * here instead of touching views themselves.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // The order result comes from orderCallback; obj is null whenever any step of
                    // fetchOrder failed, and a non-success status leads to payment only through
                    // startPay.
                    case MSG_ORDER_RESULT:
                        if (getActivity() == null) {
                            break;
                        }
                        setBuyLoading(false);
                        String errorMessage = "";
                        boolean isOrderSuccess = false;
                        // Each failure branch falls back to the generic ordering error text, so
                        // the dialog always gets a message even if the server message is empty.
                        if (msg.obj != null) {
                            ResultBaseBean<MemberOrderInfoBean> resultBaseBean = (ResultBaseBean<MemberOrderInfoBean>) msg.obj;
                            if (resultBaseBean != null) {
                                MemberOrderInfoBean orderInfo = ((MemberOrderInfoBean) resultBaseBean.mData);
                                if (orderInfo != null) {
                                    if (MZUtil.OrderSuccess(orderInfo.getStatus())) {
                                        isOrderSuccess = true;
                                        startPay(orderInfo);
                                    } else {
                                        errorMessage = orderInfo.getMessage();
                                    }
                                } else {
                                    errorMessage = getResources().getString(R.string.member_ording_error);
                                }
                            } else {
                                errorMessage = getResources().getString(R.string.member_ording_error);
                            }
                        } else {
                            errorMessage = getResources().getString(R.string.member_ording_error);
                        }
                        // When the order failed, a lost network takes priority over any server
                        // message, so the user sees "no network" rather than a misleading server
                        // error.
                        if (!isOrderSuccess) {
                            if (!CommonUtil.isNetworkConnected(getActivity())) {
                                errorMessage = getResources().getString(R.string.no_network);
                            } else {
                                errorMessage = StringUtils2.isEmpty(errorMessage) ? getResources().getString(R.string.member_ording_error) : errorMessage;
                            }
                            showMessageDialog(errorMessage);
                        }
                        break;
                    // A failed login only clears the loading state; a dialog appears only when the
                    // network is down, otherwise the failure is silent.
                    case MSG_LOGIN_FAILED:
                        if (getActivity() == null) {
                            break;
                        }
                        setBuyLoading(false);
                        if (!CommonUtil.isNetworkConnected(getActivity())) {
                            showMessageDialog(getResources().getString(R.string.no_network));
                        }
                        break;
                    // After a successful payment, asks MemberHelper for a refresh and posts
                    // "updateMyPoint" to MemberTabFragment through EventCast so the points shown
                    // there update.
                    case MSG_PAY_SUCCESS:
                        if (getActivity() == null) {
                            break;
                        }
                        CompleteToast.makeText(YoukuApplication.getContext(), getResources().getString(R.string.member_pay_success), Toast.LENGTH_SHORT).show();
                        MemberHelper.getInstance().scheduleRefresh();
                        EventCast.getInstance().post(MemberTabFragment.class, "updateMyPoint");
                        break;
                    case MSG_PAY_ERROR:
                        if (getActivity() == null) {
                            break;
                        }
                        String msgContent;
                        // arg1 holds the raw pay result code from onPayResult. For example, code 5
                        // maps to the duplicate-payment text and 100 to the system-too-low text;
                        // any other code, including the 0 from the empty message sent when params
                        // are null, maps to the generic pay error.
                        switch (msg.arg1) {
                            case 5:
                                msgContent = getResources().getString(R.string.member_ording_pay_duplicate);
                                break;
                            case 100:
                                msgContent = getResources().getString(R.string.member_ording_pay_error_system_low);
                                break;
                            default:
                                msgContent = getResources().getString(R.string.member_ording_pay_error);
                        }
                        showMessageDialog(msgContent);
                        break;

                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        dimenUtil = DimenHelper.getInstance();
        // The cache preferences are opened here because the buy click and onPayResult both read or
        // write the pay time through this field.
        cachePrefs = getActivity()
                .getSharedPreferences(
                        "com.meizu.media.video.account.cache",
                        Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the earlier view hierarchy when it exists and has no parent. A new one is
        // inflated only on first creation or when the old root is still attached elsewhere, so the
        // header is added exactly once per inflation.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(R.layout.member_listview, container, false);
            comboListView = (ListView) rootView.findViewById(R.id.member_combo_listview);
            comboListGroup = rootView.findViewById(R.id.member_combo_list_group);

            buyLayout = (RelativeLayout) rootView.findViewById(R.id.member_combo_buy);
            buyBarLayout = rootView.findViewById(R.id.member_combo_buy_layout);
            buyButton = (TextView) rootView.findViewById(R.id.member_combo_buy_button);
            priceText = (TextView) rootView.findViewById(R.id.member_combo_price);

            // createFromFile throws when the system font file is absent; the catch keeps the
            // default typeface for the price.
            try{
                Typeface tfDin = Typeface.createFromFile("/system/fonts/SFDIN-Medium.otf");
                priceText.setTypeface(tfDin);
            }catch(Exception e){
                e.printStackTrace();
            }
            /** 以下设置购买栏高度 */
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) buyLayout.getLayoutParams();
            if (layoutParams != null) {
                // Overrides the XML height of the buy bar and button with DimenHelper pixel sizes.
                layoutParams.height = dimenUtil.getPixelSize(R.dimen.member_buy_whole_height);
            }

            ViewGroup.LayoutParams buybuttonParams = buyButton.getLayoutParams();
            if (buybuttonParams != null) {
                buybuttonParams.width = dimenUtil.getPixelSize(R.dimen.member_buy_button_width);
                buybuttonParams.height = dimenUtil.getPixelSize(R.dimen.member_buy_button_height);
            }

            headerView = inflater.inflate(R.layout.member_listview_header, null);
            initHeader(headerView);
            // Added as a non-selectable header, so the icon area scrolls with the combo list but
            // cannot be clicked as a list item.
            comboListView.addHeaderView(headerView, null, false);

            // The progress container is hidden straight away because combo data is pulled from the
            // parent rather than loaded here.
            rootView.findViewById(R.id.media_progressContainer).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: arguments give the position used by loadComboData, the executor must
        // exist before any buy click, and setupListView must run before the adapter is attached.
        readArguments();
        if (taskExecutor == null) {
            taskExecutor = new JobExecutor(ThreadPool.getInstance(), 1, true, 1, false);
        }
        setupListView();
        loadComboData();
    }

    public void loadComboData() {
        // If the parent is not a MemberTabFragment, comboData keeps its previous value, possibly
        // null.
        if (getParentFragment() instanceof MemberTabFragment) {
            comboData = ((MemberTabFragment) getParentFragment()).getComboData(position);
        }
        // With no data, the icons and buy bar are left as they were; refreshBuyView hides the buy
        // bar only when called with null data.
        if (comboData != null) {
            showVipIcons(comboData.getVipIconList());
            refreshBuyView();
        }
    }

    /**
     * Missing keys leave position and pagerTitlesHeight at their current values; preFromPage
     * becomes null when absent.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("position")) {
                position = args.getInt("position");
            }
            if (args.containsKey("pagerTitlesHeight")) {
                pagerTitlesHeight = args.getInt("pagerTitlesHeight");
            }
            preFromPage = args.getString("preFromPage");
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the loading dialog with the view, since the dialog was built with this
        // fragment's activity.
        if (loadingDialog != null) {
            loadingDialog.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        // Only logs; the layout is not rebuilt on a configuration change.
        Log.d("MemberFragment","onConfigurationChanged");

    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a new non-cancelable alert with a single OK button, so the user must tap OK to
     * dismiss it. Does nothing when the fragment is detached.
     */
    public void showMessageDialog(String message) {
        if(getActivity() != null){
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnCancelListener(null);
            builder.setCancelable(false);
            builder.setMessage(message);
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Disables both the buy bar and the button while an order is in progress so a second order
     * cannot start. The dialog is created lazily and reused for later calls.
     */
    public void setBuyLoading(boolean isLoading) {
        if (isLoading) {
            buyBarLayout.setEnabled(false);
            buyButton.setEnabled(false);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), getResources().getString(R.string.wait_tip));
            }
            loadingDialog.show();
        } else {
            buyBarLayout.setEnabled(true);
            buyButton.setEnabled(true);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Loading is turned on before any work starts. It is turned off by the MSG_ORDER_RESULT or
     * MSG_LOGIN_FAILED handler cases, not here.
     */
    public void createOrder(final MemberComboBean combo) {
        setBuyLoading(true);

        // The forced login check blocks, so it runs on AsyncTask's thread pool. onPostExecute
        // returns to the main thread to submit the order job.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return checkLogin(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onLoginChecked(result);
            }

            protected Boolean checkLogin(Void... params) {
                return MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
            }

            protected void onLoginChecked(Boolean result) {
                // Parsed as (!isCancelled() && result != null) ? result : false, so a cancelled
                // task or a null result counts as a failed login.
                boolean isLoginSuccess = !isCancelled() && result != null ? result : false;
                if (isLoginSuccess) {
                    // The OrderJob result reaches orderCallback, which turns it into
                    // MSG_ORDER_RESULT.
                    taskExecutor.submit(new OrderJob(combo), orderCallback);
                } else {
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Background job that turns the chosen combo into a server order through a chain of account
     * and open-id lookups.
     */
    private class OrderJob implements ThreadPool.Job {

        private MemberComboBean combo;

        public OrderJob(MemberComboBean combo) {
            this.combo = combo;
        }

        @Override
        public Object run(ThreadPool.JobContext job) {
            return fetchOrder(job);
        }

        /**
         * Each step needs the one before it: a logged-in token, then user info with a normal code,
         * then a successful open-id lookup, then the order request. If any check fails, the method
         * returns null.
         */
        public ResultBaseBean<MemberOrderInfoBean> fetchOrder(ThreadPool.JobContext job) {
            ResultBaseBean<MemberOrderInfoBean> resultBaseBean = null;
            UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
            if (userOAuthToken != null && userOAuthToken.isLogin()) {
                String tempUserToken = userOAuthToken.getUserToken();
                String tempUserTokenSecret = userOAuthToken.getUserTokenSecret();
                UserInfoBean userInfoBean = MzAccountBaseManager.getInstance().getUserInfo(tempUserToken, tempUserTokenSecret);
                if (userInfoBean != null && MZUtil.ifCodeNormal(userInfoBean.getCode())) {
                    // The user id and tudou id are turned into strings by concatenation, so a
                    // numeric id of 123 becomes "123".
                    String uid = "" + userInfoBean.getUserId();
                    TDOpenIdBean tdOpenIdBean = RequestManagerBusiness.getInstance().getOpenIdString(RequestManagerBusiness.SourceType.MZ_MIX, uid, tempUserToken, 0, null);
                    if (tdOpenIdBean != null && YKUtil.ifLoginSuccess(tdOpenIdBean.getStatus())) {
                        String tdId = "" + tdOpenIdBean.getTudouId();

                        String imei = CommonUtil.getImei(YoukuApplication.getContext());
                        // An empty IMEI is sent as "0", and an empty version name is replaced by a
                        // fixed default, so the order request never gets empty values.
                        imei = StringUtils2.isEmpty(imei) ? "0" : imei;
                        String versionName = CommonUtil.getVersionName(getActivity());
                        versionName = StringUtils2.isEmpty(versionName) ? "5.3.0" : versionName;

                        // The combo id is sent as a string, and the user token is sent together
                        // with the resolved tudou id.
                        resultBaseBean = RequestManagerBusiness.getInstance().getOrder(RequestManagerBusiness.SourceType.MZ_MIX, tdId, "" + combo.getId(), 1, imei, versionName, tempUserToken, 0, null);
                    }
                }
            }
            return resultBaseBean;
        }

    }

    /**
     * Runs when the order job finishes and only forwards the result, possibly null, to the
     * handler. All UI handling stays in MSG_ORDER_RESULT.
     */
    private FutureListener<ResultBaseBean<MemberOrderInfoBean>> orderCallback = new FutureListener<ResultBaseBean<MemberOrderInfoBean>>() {

        @Override
        public void onFutureDone(Future2<ResultBaseBean<MemberOrderInfoBean>> future) {
            ResultBaseBean<MemberOrderInfoBean> resultBaseBean = future.get();
            Message message = new Message();
            message.what = MSG_ORDER_RESULT;
            message.obj = resultBaseBean;
            handler.sendMessage(message);
        }
    };

    /**
     * 支付分为两种：魅族套餐按订单字段支付，其他套餐按订单参数串支付
     */
    public void startPay(MemberOrderInfoBean orderInfoBean) {
        // The branch depends on the current page's combo type, not on the order. For MEIZU combos,
        // the order body is XXTEA-encrypted to hex with secretKey and sent together with the
        // order's other fields.
        if (comboData.getComboType() == MZConstantEnumEntity.ComboTypeEnum.MEIZU) {
            String userToken = orderInfoBean.getBody();
            String secretKey = "YOUR_SECRET_KEY";
            String userTokenHex = XxteaCipher.encryptToHex(userToken, secretKey);

            PayInfo stringPayConfig = new PayInfo();
            stringPayConfig.setBody(userTokenHex).setExtContent(orderInfoBean.getExt_content()).setNotifyUrl(orderInfoBean.getNotifyUrl())
                    .setOrderNumber(orderInfoBean.getOrderNumber()).setPartner(orderInfoBean.getPartner())
                    .setPayAccounts(orderInfoBean.getPay_accounts()).setSign(orderInfoBean.getSign()).setSignType(orderInfoBean.getSign_type())
                    .setSubject(orderInfoBean.getSubject()).setAmount(orderInfoBean.getAmount() + "");

            // Both payment paths end in onPayResult, which only posts messages, so the callbacks
            // never touch views themselves.
            PayManager.pay(getActivity(), stringPayConfig, new PayResultCallback() {

                @Override
                public void onPayFinished(int status, PayInfo config, String message) {
                    Log.d("MemberFragment", "onPayResult: " + status + " - " + message);
                    onPayResult(status, message);
                }
            });
        } else {
            String orderInfo = orderInfoBean.getParams();
            // With no params string, payment is not attempted; an empty MSG_PAY_ERROR carries arg1
            // 0 and shows the generic pay error.
            if (orderInfo == null) {
                Log.d("MemberFragment", "orderInfo is null");
                handler.sendEmptyMessage(MSG_PAY_ERROR);
            } else {
                PayManager.payOrder(getActivity(), orderInfo, new com.meizu.account.pay.OrderPayCallback() {
                    @Override
                    public void onOrderPayFinished(int resultCode, String orderInfo, String data) {
                        Log.d("MemberFragment", "onPayResult: " + resultCode + " - " + orderInfo + " - " + data);
                        onPayResult(resultCode, data);
                    }
                });
            }
        }
    }


    /**
     * Maps a pay status to a handler message; callers pass either the status from onPayFinished or
     * the result code from onOrderPayFinished.
     */
    private void onPayResult(int result, String message) {
        switch (result) {
            case 0:
                handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                // The success time is written here so that a buy click within the next 60000 ms is
                // refused.
                cachePrefs.edit().putLong("pay_time_cache", System.currentTimeMillis()).apply();
                break;
            // Status 2 ends the flow with no message and no dialog.
            case 2:
                break;
            // Every other status is forwarded in arg1 so the handler can choose a specific text
            // for codes 5 and 100.
            default:
                Message msg = new Message();
                msg.what = MSG_PAY_ERROR;
                msg.arg1 = result;
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * 以下是列表通用函数
     */

    protected void setupListView() {
        // Scrollbars overlay the content, and clipToPadding false lets rows draw into the padding;
        // the selector is transparent so no pressed highlight shows.
        comboListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        comboListView.setClipToPadding(false);
        comboListView.setSelector(android.R.color.transparent);
        /** 以下设置底部高度*/

        int mTopHight = pagerTitlesHeight;//每个页面距标题的高度=标题的高度

        int mBottomHight = dimenUtil.getPixelSize(R.dimen.member_listview_paddingBottom);

        // The bottom margin goes on the list's group view, not on the ListView, and comes from
        // member_listview_paddingBottom.
        ViewGroup.MarginLayoutParams mListviewParams = (ViewGroup.MarginLayoutParams) comboListGroup.getLayoutParams();
        if (mListviewParams != null) {
            mListviewParams.setMargins(0, 0, 0, mBottomHight);
        }

        comboListView.setDividerHeight(0);
    }

    /**
     * Sets only the benefit container's margins. Its children are added later by showVipIcons.
     */
    private void initHeader(View view) {


        vipIconContainer = (LinearLayout) view.findViewById(R.id.member_account_right_content);

        final int member_account_right_description_marginTop = dimenUtil.getPixelSize(R.dimen.member_account_right_description_marginTop);
        final int member_account_right_description_marginBottom = dimenUtil.getPixelSize(R.dimen.member_account_right_content_marginBottom);
        final int member_account_right_content_left_padding = dimenUtil.getPixelSize(R.dimen.member_account_right_left_padding);
        LinearLayout.LayoutParams mRightContentDescriptionParams = (LinearLayout.LayoutParams) vipIconContainer.getLayoutParams();
        if (mRightContentDescriptionParams != null) {
            mRightContentDescriptionParams.setMargins(member_account_right_content_left_padding, member_account_right_description_marginTop, member_account_right_content_left_padding, member_account_right_description_marginBottom);
        }

    }

    /**
     * Rebuilds the icon grid from scratch on each call; an empty or null list leaves the previous
     * icons unchanged.
     */
    private void showVipIcons(List<MemberVipIconBean> vipIconBeans) {
        if (vipIconBeans != null && vipIconBeans.size() > 0) {
            vipIconContainer.removeAllViews();
            vipIconContainer.setVisibility(View.VISIBLE);

            // get width and height
            final int memberVipIconWidth = dimenUtil.getPixelSize(R.dimen.member_account_right_content_item_icon_width);
            final int memberVipIconHeight = dimenUtil.getPixelSize(R.dimen.member_account_right_content_item_icon_height);
            final int member_account_right_content_item_title_marginTop = dimenUtil.getPixelSize(R.dimen.member_account_right_content_item_title_marginTop);
            if (placeholderDrawable == null) {
                placeholderDrawable = new ColorDrawable(getActivity().getResources().getColor(R.color.image_background_color));
            }

            // Shows at most four benefits, two per row. For example, with three beans the first
            // row fills item1 and item2 from indices 0 and 1, and the second row shows index 2 and
            // hides item2.
            int vipIconCount = Math.min(4, vipIconBeans.size());

            // The loop index advances twice per row: once by the ++i test for the second slot and
            // once by the loop's i++.
            for (int i = 0; i < vipIconCount; i++) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.member_header_vipicon_item, null);
                vipIconContainer.addView(itemView);
                itemView.getLayoutParams().height = dimenUtil.getPixelSize(R.dimen.member_account_right_content_item_height);
                View item = itemView.findViewById(R.id.item1);
                item.setVisibility(View.VISIBLE);
                ShapedImageView iconView = (ShapedImageView) itemView.findViewById(R.id.icon1);
                TextView title = (TextView) itemView.findViewById(R.id.title1);
                TextView subtitle = (TextView) itemView.findViewById(R.id.subtitle1);

                MemberVipIconBean vipIconBean = vipIconBeans.get(i);

                final String vipIconUrl = vipIconBean.getIconUrl();
                String memberIconUrl = vipIconBean.getVipIconUrl();
                String notMemberIconUrl = vipIconBean.getNotVipIconUrl();
                // A VIP user sees the VIP URL, falling back to the plain icon URL; a non-VIP user
                // sees the non-VIP URL, falling back to the same plain URL.
                if (isVip) {
                    if (StringUtils2.isEmpty(memberIconUrl)) {
                        memberIconUrl = vipIconUrl;
                    }
                } else {
                    if (!StringUtils2.isEmpty(notMemberIconUrl)) {
                        memberIconUrl = notMemberIconUrl;
                    } else {
                        memberIconUrl = vipIconUrl;
                    }
                }

                iconView.setSize(memberVipIconWidth, memberVipIconHeight);
                loadImage(memberIconUrl, iconView, placeholderDrawable, memberVipIconWidth, memberVipIconHeight, 1);

                bindVipIconItem(vipIconBean, item, iconView, title, subtitle);

                item = itemView.findViewById(R.id.item2);
                // Advances to the next bean for the right-hand slot; when none is left, that slot
                // is set to GONE so the last row shows a single item.
                if (++i < vipIconCount) {
                    item.setVisibility(View.VISIBLE);
                    iconView = (ShapedImageView) itemView.findViewById(R.id.icon2);
                    title = (TextView) itemView.findViewById(R.id.title2);
                    subtitle = (TextView) itemView.findViewById(R.id.subtitle2);

                    vipIconBean = vipIconBeans.get(i);

                    final String vipIconUrl1 = vipIconBean.getIconUrl();
                    String memberIconUrl1 = vipIconBean.getVipIconUrl();
                    String notMemberIconUrl1 = vipIconBean.getNotVipIconUrl();
                    if (isVip) {
                        if (StringUtils2.isEmpty(memberIconUrl1)) {
                            memberIconUrl1 = vipIconUrl1;
                        }
                    } else {
                        if (!StringUtils2.isEmpty(notMemberIconUrl1)) {
                            memberIconUrl1 = notMemberIconUrl1;
                        } else {
                            memberIconUrl1 = vipIconUrl1;
                        }
                    }

                    iconView.setSize(memberVipIconWidth, memberVipIconHeight);
                    loadImage(memberIconUrl1, iconView, placeholderDrawable, memberVipIconWidth, memberVipIconHeight, 1);

                    bindVipIconItem(vipIconBean, item, iconView, title, subtitle);
                } else {
                    item.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills a slot's title and subtitle. Each row is freshly inflated, so a subtitle hidden here
     * never needs to be made visible again.
     */
    private void bindVipIconItem(MemberVipIconBean vipIconBean, View item, ShapedImageView iconView, TextView title, TextView subtitle) {
        title.setText(vipIconBean.getIconTitle());
        if (!StringUtils2.isEmpty(vipIconBean.getIconSubTitle())) {
            subtitle.setText(vipIconBean.getIconSubTitle());
        } else {
            subtitle.setVisibility(View.GONE);
        }
        /**
         * Flyme 套餐下类型为 1 的权益项，点击打开会员列表
         */
        if ((comboData.getComboType() == MZConstantEnumEntity.ComboTypeEnum.FLYME) && (vipIconBean.getType() == 1)) {
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("com.meizu.compaign.VIPLIST");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Delegates to ImageLoader2.loadRoundImage with the rounding flag and always returns null.
     */
    protected com.meizu.media.common.fade.ImageRequest loadImage(String urlString, ImageView target, Drawable defaultImage, int width, int height, int toRoundRect) {

        com.meizu.media.video.base.util.imageutil.ImageLoader2.loadRoundImage(getActivity(), urlString, target, defaultImage, width, height, toRoundRect);
        return null;
    }

    /**
     * Creates the adapter and its selection listener only once; later calls just replace the
     * adapter data and rebind the buy button.
     */
    public void refreshBuyView() {
        if (comboAdapter == null) {
            comboAdapter = new MemberListAdapter(getActivity());
            comboAdapter.setOnMemberSelectedListener(new MemberListAdapter.OnMemberSelectedListener() {

                @Override
                public void onMemberSelected(MemberComboBean combo) {
                    String priceUnit = getResources().getString(R.string.member_currency);
                    // The price text shows the selected combo's price formatted by
                    // CommonUtil.formatDecimal, with no currency unit added.
                    priceText.setText(CommonUtil.formatDecimal(combo.getPrice()));
                    notifyParentRefresh();
                }
            });
            comboListView.setAdapter(comboAdapter);
        }

        if (comboData != null) {
            comboAdapter.setData(comboData.getDefaultData(), comboData.getDataList());
            comboAdapter.notifyDataSetChanged();

            buyLayout.setVisibility(View.VISIBLE);
            // A new click listener replaces the previous one on each refresh, so the click always
            // uses the current adapter and preferences.
            buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    notifyParentRefresh();

                    // For example, a payment recorded 30000 ms ago gives a difference below 60000,
                    // so the dialog appears. A missing key reads as 0, which makes the difference
                    // large enough to allow ordering.
                    long lastTime = cachePrefs.getLong("pay_time_cache", 0);
                    final long now = System.currentTimeMillis();
                    StatsReporterProxy.getInstance().onUrlLoaded(preFromPage);
                    // 一分钟内不允许重复下单
                    if ((now - lastTime) < 60000) {
                        showMessageDialog(getResources().getString(R.string.member_ording_1_min));

                    } else {
                        if (comboAdapter != null) {
                            createOrder(comboAdapter.getSelectedBean());
                        }
                        // The login status is reported to the parent only when the order was not
                        // blocked by the one-minute rule.
                        if (getParentFragment() != null && getParentFragment() instanceof MemberTabFragment) {
                            ((MemberTabFragment) getParentFragment()).reportLoginStatus(true);
                        }
                    }
                }
            });

            // The buy bar is shown first and then hidden again when the adapter has no combos, so
            // an empty list never shows a buy button.
            if (comboAdapter.getCount() > 0) {
                buyLayout.setVisibility(View.VISIBLE);
            } else {
                buyLayout.setVisibility(View.GONE);
            }
        } else {
            buyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the parent's back flag, if the parent is a MemberTabFragment, on both combo selection
     * and buy clicks.
     */
    private void notifyParentRefresh() {
        if (getParentFragment() instanceof MemberTabFragment) {
            ((MemberTabFragment) getParentFragment()).resetBackFlag();
        }
    }

    /**
     * Skips the reload when the value is unchanged. Otherwise loadComboData redraws the icons with
     * the URLs that match the new VIP state.
     */
    public void setVip(boolean isVip) {
        if (this.isVip != isVip) {
            this.isVip = isVip;
            loadComboData();
        }
    }
}
