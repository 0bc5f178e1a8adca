/*
 * Polls the member VIP status after a payment until no unfinished order remains, then triggers a
 * follow-up VIP request on a worker thread. scheduleRefresh arms up to five attempts on the main
 * looper, the first after 5 seconds. Each attempt fetches VIP info in an AsyncTask and, on the
 * main thread, stores it, announces it through an event and a broadcast, and either schedules the
 * next attempt 10 seconds later or hands off to the worker thread. The singleton's constructor
 * starts the worker thread, which must run before anything is posted to it.
 */
package com.meizu.media.video.base.util;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.bean.MemberVipBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;

/**
 * Vip 信息拉取辅助类
 *
 */
public class MemberHelper {
    /**
     * Lazily created; getInstance checks it without a lock, and ensureInstance repeats the check
     * under the class lock so only one instance gets created there.
     */
    private static MemberHelper instance;
    /**
     * A final field initialised with a constant, so it can serve as the case label in
     * mainHandler's switch.
     */
    private final int refreshMessageWhat = 5;

    /**
     * Attempts left. Starting from 5, an unfinished result takes it to 4, 3, 2, 1 with a
     * reschedule each time, and 1 to 0 with none, so at most five attempts run, at 5, 15, 25, 35
     * and 45 seconds.
     */
    private int pendingRetries = 0;

    /**
     * Replaced by every result, including null when the fetch fails or the user is not logged in.
     */
    private MemberVipBean vipInfo;

    /**
     * Runs on the worker thread once the order is complete; removing it before posting keeps at
     * most one copy queued.
     */
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            RequestManagerBusiness.getInstance().getTDVipBean(RequestManagerBusiness.SourceType.MZ_MIX, true, "", true);
        }
    };

    private MemberHelper() {
        // 工作线程
        asyncHandler = new AsyncHandler(AsyncHandler.class.getSimpleName());
        asyncHandler.start();
    }

    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new MemberHelper();
        }
    }

    public static MemberHelper getInstance() {
        if (instance == null) {
            ensureInstance();
        }
        return instance;
    }

    /**
     * Calling again resets the counter and replaces any queued attempt, so polling restarts from a
     * full count with a fresh 5 second delay.
     */
    public void scheduleRefresh() {
        pendingRetries = 5;
        // 主线程
        mainHandler.removeMessages(refreshMessageWhat);
        mainHandler.sendEmptyMessageDelayed(refreshMessageWhat, 5 * 1000);
    }


    /**
     * Built from the main looper, so every attempt starts on the main thread; field initialisers
     * run before the constructor body.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessageWhat: {
                    refreshVipInfo();
                    break;
                }
            }
        }
    };

    private void refreshVipInfo() {
        new AsyncTask<Void, Void, MemberVipBean>() {

            @Override
            protected MemberVipBean doInBackground(Void... params) {
                Log.d("MemberHelper", "支付完成, 更新Vip信息");
                // 从接口获取最新的Vip信息
                UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
                MemberVipBean bean = null;
                ResultBaseBean resultBaseBean = (userOAuthToken != null && userOAuthToken.isLogin()) ?
                        RequestManagerBusiness.getInstance().getVipInfo
                                (RequestManagerBusiness.SourceType.MZ_MIX, userOAuthToken.getUserToken(), 0, null) : null;
                // Assumes the payload of a VIP response is a MemberVipBean; a null response leaves
                // the bean null.
                bean = (resultBaseBean != null) ? ((MemberVipBean) resultBaseBean.mData) : bean;

                return bean;
            }

            @Override
            protected void onPostExecute(MemberVipBean result) {
                vipInfo = result;
                if(vipInfo != null) {
                    //发送vip状态信息
                    EventCast.getInstance().post("OnMemberStateChangedEvent", vipInfo, true);
                    Intent broadIntent = new Intent("com.youku.phone.player.meizu.S_SYNC_VIP");
                    broadIntent.addCategory("com.meizu.media.video");
                    AppConfig.getAppContext().sendBroadcast(broadIntent);
                }

                // 订单未完成时继续定时查询
                if (result == null || !StringUtils2.isEmpty(result.getUnfinishedOrder())) {
                    Log.d("MemberHelper", "支付完成, 等待土豆发货 : " + pendingRetries);
                    pendingRetries--;
                    if (pendingRetries > 0) {
                        // Drops any attempt queued in the meantime, for instance by
                        // scheduleRefresh, so only one is pending.
                        mainHandler.removeMessages(refreshMessageWhat);
                        mainHandler.sendEmptyMessageDelayed(refreshMessageWhat, 10 * 1000);
                    }
                } else {
                    if(StringUtils2.isEmpty(result.getUnfinishedOrder())) {
                        asyncHandler.removeCallbacks(refreshTask);
                        asyncHandler.post(refreshTask);
                        Log.d("MemberHelper", "支付完成, Vip信息更新成功");
                    }
                }
            }

        }.execute();
    }

    private AsyncHandler asyncHandler;

    /**
     * A HandlerThread that owns a Handler on its own looper; post and removeCallbacks throw until
     * start has created that Handler.
     */
    private class AsyncHandler extends HandlerThread {

        private Handler handler = null;

        public AsyncHandler(String name) {
            super(name);
        }

        public void post(Runnable r) {
            if (handler == null) {
                throw new NullPointerException("mAsyncHandler == null, please call start() first.");
            }
            handler.post(r);
        }

        public void removeCallbacks(Runnable r) {
            if (handler == null) {
                throw new NullPointerException("mAsyncHandler == null, please call start() first.");
            }
            handler.removeCallbacks(r);
        }

        @Override
        public synchronized void start() {
            super.start();
            handler = new Handler(getLooper());
        }

    }
}
