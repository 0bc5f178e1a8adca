/*
 * Shows a guide bar that invites the user to download, install or open a companion app, and drives
 * that flow from messages pushed through CommentNotifier. A type-1 message is parsed into install
 * description beans and preloads the install dialog's background image. A type-2 message either
 * hides the bar or stores a guide state and posts message 300 to a main-looper handler, whose call
 * to setState renders the text, icon or spinner for that state. Clicks then branch on the stored
 * state to show a dialog, launch the app, or send result codes through VideoServiceImplHelper.
 * setState and showGuide do nothing until install info has supplied mDetailBean.
 */
package com.meizu.media.video.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.comment.CommentNotifier;
import com.meizu.media.video.base.online.ui.bean.shortbean.DetailBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.GuideBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InnerBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InstallBean;
import com.meizu.media.video.base.player.customview.LoadingView;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;

import flyme.support.v7.app.AlertDialog;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SVideoGuideDetailView extends FrameLayout implements View.OnClickListener{
    private TextView mTvContent;
    private LoadingView mLoadingView;
    private ImageView mImageView;
    /**
     * The last isShown value given to reportGuideState; it is forwarded with every stats report
     * and is separate from the View method isShown().
     */
    private boolean mIsShown = false;
    private InstallBean mInstallBean;
    private DetailBean mDetailBean;
    /**
     * These four beans are copied out of mDetailBean by parseInstallInfo, so they change only when
     * a new type-1 message arrives.
     */
    private InnerBean mInstalledInnerBean;
    private InnerBean mOpenInnerBean;
    private InnerBean mInstallingInnerBean;
    private InnerBean mDownloadInnerBean;
    private boolean mIsShowSubscribe = false;
    //是否已经上报
    private boolean mIsStatsReported = false;
    /**
     * Filled asynchronously by loadGuideImage; it stays null if no image URL was given or loading
     * has not finished when the install dialog opens.
     */
    private Drawable mDialogBgDrawable;
    /**
     * Guide state taken from type-2 messages; at its initial -1 no branch of onClick or setState
     * matches, so clicks do nothing.
     */
    private int mState = -1;
    /**
     * Source id and type are cached by reportGuideState and reused in later stats reports from
     * clicks and showGuide.
     */
    private String mSourceId = "";
    private String mSourceType = "";
    private String DEFAULT_CONTENT= "发现更多有趣视频";
    private String mInstallingText = "正在安装趣视频";
    private String mOpenText = "";
    private CommentNotifier.CommentResultListener mResultListener;


    public SVideoGuideDetailView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SVideoGuideDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SVideoGuideDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_sv_guide_detail_layout, this);
        mTvContent = (TextView) findViewById(AppResources.IdRes2.sv_guide_detail_tv);
        mLoadingView = (LoadingView)findViewById(AppResources.IdRes2.loading);
        mLoadingView.setLoadingView(getResources().getDimensionPixelSize(
                AppResources.DimenRes.vb_sv_guide_detail_loading_radius),getResources()
                .getDimensionPixelSize(AppResources.DimenRes.vb_sv_guide_detail_loading_ringWidth));
        mImageView = (ImageView) findViewById(AppResources.IdRes2.sv_guide_detail_img);
        setOnClickListener(this);
        // Type 1 carries install info and type 2 carries guide data; any other type is only
        // logged.
        mResultListener = new CommentNotifier.CommentResultListener() {
            @Override
            public void onResult(int type, String result) {
                Log.d("SVideoGuideDetailView","notifyGuide type = "+type + "  msg = "+ result);
                if(type == 1){
                    parseInstallInfo(result);
                }else if(type == 2){
                    handleGuideData(result);
                }
            }
        };
        // Registration is repeated in onAttachedToWindow, so a view that is detached and then
        // re-attached receives messages and network events again.
        CommentNotifier.getInstance().setListener(mResultListener);
        //注册网络变化接收器
        EventCast.getInstance().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommentNotifier.getInstance().setListener(mResultListener);
        EventCast.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is cleared only if it is still this view's, so a listener set later by
        // another view is left in place.
        if (CommentNotifier.getInstance().getListener() == mResultListener) {
            CommentNotifier.getInstance().setListener(null);
        }
        EventCast.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * An empty message is ignored; if parsing yields no bean or no detail, the detail and inner
     * beans keep their earlier values.
     */
    private void parseInstallInfo(String msg) {
        if(!StringUtils2.isEmpty(msg)) {
            mInstallBean= JsonParser2.parseObject(msg, new TypeReference<InstallBean>() {});
            if (mInstallBean != null) {
                mDetailBean = mInstallBean.getDetail();
            }
            if (mDetailBean != null) {
                mOpenInnerBean = mDetailBean.getBefore();
                mInstalledInnerBean = mDetailBean.getRemind();
                mInstallingInnerBean = mDetailBean.getInstalling();
                mDownloadInnerBean = mDetailBean.getInstalled();
                //预先加载安装弹窗的背景图
                if (mInstalledInnerBean != null) {
                    loadGuideImage(mInstalledInnerBean.getImg());
                }
            }
        }
    }

    /**
     * Data type 301 hides the bar, 302 stores the guide type and posts message 300 so setState
     * runs on the main thread; other types are ignored.
     */
    private void handleGuideData(String msg) {
        if(!StringUtils2.isEmpty(msg)) {
            GuideBean mInstallBean = JsonParser2.parseObject(msg, new TypeReference<GuideBean>() {});
            if (mInstallBean != null) {
                int datatType = mInstallBean.getDataType();
                if (datatType == 301) {
                    //1. 不显示任何东西
                    hideGuide();
                }else if (datatType == 302) {
                    //2. 按引导类型设置引导栏状态
                    mState = mInstallBean.getGuideType();
                    if(guideHandler != null){
                        guideHandler.sendEmptyMessage(300);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // State 200 on a network whose class is zero opens the download dialog in its
        // single-button form; on any other network it opens the install dialog.
        if(mState == 200){
            if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(getContext()))) {
                showDownloadDialog(true);
            } else {
                showInstallDialog();
            }
        }else if(mState == 202){
            try{
                // Falls back to a fixed deep-link URI when no open URL was supplied.
                String openUrl = getPackageNameOpenUrl();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(openUrl));
                // FLAG_ACTIVITY_NEW_TASK is needed because the view's context need not be an
                // Activity; any launch failure is swallowed, and the stats report below is sent
                // either way.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }catch(Exception e){
                //忽略打开失败
            }
            StatsReporterProxy.getInstance().reportPlayback(3,"",getPluginPackageName(),mIsShown,mSourceType,mSourceId);
        }else if(mState == 204) {
            // State 204: class zero gives the single-button dialog, class two the two-button
            // dialog, and any other network sends result code 4 at once.
            if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(getContext()))) {
                showDownloadDialog(true);
            } else if (CommonUtil.isNetworkClassTwo(CommonUtil.getNetworkFlags(getContext()))) {
                showDownloadDialog(false);
            } else {
                VideoServiceImplHelper.getInstance().sendResult(4, "");
            }
        }
    }

    public void setIsShowSubscribe(boolean isSubscribe) {
        mIsShowSubscribe = isSubscribe;
    }

    /**
     * 显示引导框
     */
    public void showGuide() {
        // Without detail info the bar stays hidden; install info must arrive before any guide is
        // shown.
        if(mDetailBean == null){
            Log.d("SVideoGuideDetailView", "show mDetailBean NULL");
            return;
        }
        Log.d("SVideoGuideDetailView", "show");
        // The type-1 stats report is sent only when the view goes from hidden to visible, so
        // repeated calls while visible do not report again.
        if (!isShown()) {
            StatsReporterProxy.getInstance().reportPlayback(1,"",getPluginPackageName(),mIsShown,mSourceType,mSourceId);
            SVideoGuideDetailView.this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏引导框
     */
    public void hideGuide() {
        Log.d("SVideoGuideDetailView", "hide");
        SVideoGuideDetailView.this.setVisibility(View.GONE);
    }

    private void showImageView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.invalidate();
        }
    }

    private void showLoadingView() {
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.invalidate();
        }
    }

    /**
     * Called by EventCast for the OnNetWorkChangeEvent tag while this view is registered.
     */
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isWifiOrMobile){
        Log.d("SVideoGuideDetailView", "video onNetWorkChange isAvailable = "+isWifiOrMobile);
        if(isWifiOrMobile){
            // The first event with a usable network reports the guide state using whatever source
            // id and type were cached, marking the report as caused by a network change.
            if(!mIsStatsReported){
                reportGuideState(mSourceId,mSourceType,mIsShown,true);
            }
            // With a Wi-Fi flag, state 204 resends code 4; on a class-two network, state 203
            // resends code 5; with no usable network, state 203 resends code 5 as well.
            if (CommonUtil.hasWifiFlag(CommonUtil.getNetworkFlags(getContext()))) {
                if (mState == 204) {
                    VideoServiceImplHelper.getInstance().sendResult(4, "");
                }
            } else if (CommonUtil.isNetworkClassTwo(CommonUtil.getNetworkFlags(getContext()))) {
                if (mState == 203) {
                    VideoServiceImplHelper.getInstance().sendResult(5, "");
                }
            }
        }else{
             if (mState == 203) {
                VideoServiceImplHelper.getInstance().sendResult(5, "");
            }
        }
    }

    /**
     * 上报引导状态
     */
    public void reportGuideState(String sourceId,String sourceType,boolean isShown,boolean isNetWorkChange) {
        // The arguments are cached before sending so that later click and show stats carry the
        // same source and visibility values.
        mIsStatsReported = true;
        mIsShown = isShown;
        mSourceId = sourceId;
        mSourceType = sourceType;
        JSONObject json = new JSONObject();
        try {
            json.put("show", isShown);
            json.put("", sourceId);
            json.put("", sourceType);
            json.put("isNetworkChange",isNetWorkChange);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VideoServiceImplHelper.getInstance().sendResult(1, json.toString());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
   public void  setState(int state) {
        // Returns before showGuide when no detail info exists, so the bar is never made visible
        // for a state it cannot describe.
        if(mDetailBean ==null){
            Log.d("SVideoGuideDetailView", "video setState() mDetailBean null");
            return ;
        }
        // The bar is made visible first; a state outside 200 to 204 leaves it visible with its
        // previous text and icon.
        showGuide();
        Log.d("SVideoGuideDetailView", "video setState() "+state);
        String tvContent = "";
        switch (state) {
            case 200: //待安装
                if(mOpenInnerBean == null || (mOpenInnerBean.getTitle()== null) || mOpenInnerBean.getTitle().isEmpty()){
                    tvContent = DEFAULT_CONTENT;
                }else{
                    // The isEmpty check above guarantees a size of at least one, so nextInt never
                    // gets zero; with three titles the index is 0, 1 or 2.
                    int randomIndex = new Random().nextInt(mOpenInnerBean.getTitle().size());
                    tvContent = mOpenInnerBean.getTitle().get(randomIndex);
                }
                mTvContent.setText(tvContent);
                mTvContent.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_sv_guide_detail_tv_color));
                mTvContent.invalidate();
                mImageView.setBackgroundResource(AppResources.DrawableRes2.vb_detail_guide_download);
                showImageView();
                break;
            case 201: //安装中
                // States 201 and 203 show the spinner in place of the icon; the other handled
                // states show the icon.
                if(mInstallingInnerBean == null || (mInstallingInnerBean.getTitle()== null) || mInstallingInnerBean.getTitle().isEmpty()){
                    tvContent =mInstallingText;
                }else{
                    int randomIndex = new Random().nextInt(mInstallingInnerBean.getTitle().size());
                    tvContent = mInstallingInnerBean.getTitle().get(randomIndex);
                }
                Log.d("SVideoGuideDetailView", "INSTALLING tvContent = " + tvContent);
                mTvContent.setText(tvContent);
                showLoadingView();
                break;
            case 202: //打开
                if(mDownloadInnerBean == null || (mDownloadInnerBean.getTitle()== null) || mDownloadInnerBean.getTitle().isEmpty()){
                    tvContent = mOpenText;
                }else{
                    int randomIndex = new Random().nextInt(mDownloadInnerBean.getTitle().size());
                    tvContent = mDownloadInnerBean.getTitle().get(randomIndex);
                }
                Log.d("SVideoGuideDetailView", "OPEN tvContent = " + tvContent);
                mTvContent.setText(tvContent);
                mImageView.setBackgroundResource(AppResources.DrawableRes2.vb_detail_guide_arrow);
                showImageView();
                break;
            case 203:
                // States 203 and 204 show only the app name, which is empty while no install info
                // has been parsed.
                tvContent = ""+getAppName();
                mTvContent.setText(tvContent);
                showLoadingView();
                mTvContent.invalidate();
                break;
            case 204: //待下载
                tvContent = ""+getAppName();
                mTvContent.setText(tvContent);
                mImageView.setBackgroundResource(AppResources.DrawableRes2.vb_detail_guide_download);
                showImageView();
                mTvContent.invalidate();
                break;
        }
    }

    private void showInstallDialog() {
        // The dialog is shown before its views are looked up and filled, so its content is set
        // while it is already on screen.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        final View view2 = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_dialog_installl, null);
        dialog.setView(view2);
        dialog.show();
        ImageView imageView = view2.findViewById(AppResources.IdRes2.install_bg);
        // Uses the preloaded drawable, which may still be null if loading has not finished.
        imageView.setBackground(mDialogBgDrawable);
        ImageView closeDiaView = view2.findViewById(AppResources.IdRes2.close_dialog_id);
        closeDiaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView subTitleView = view2.findViewById(AppResources.IdRes2.install_guide_tv);
        View titleView = view2.findViewById(AppResources.IdRes2.install_tv);
        String titleContent = "";
        String subTitleContent = "";
        if (mInstalledInnerBean != null) {
            // The title is picked at random from the bean's titles when there are any, otherwise
            // it stays empty.
            if(mInstalledInnerBean.getTitle()!= null && !mInstalledInnerBean.getTitle().isEmpty()){
                int randomIndex = new Random().nextInt(mInstalledInnerBean.getTitle().size());
                titleContent = mInstalledInnerBean.getTitle().get(randomIndex);
            }
            subTitleContent = mInstalledInnerBean.getDesc();
            // On a class-two network the random title is replaced by the app size formatted by
            // VideoUtils.formatBytes, for example from getAppSize, which is 0 without install
            // info.
            if (CommonUtil.isNetworkClassTwo(CommonUtil.getNetworkFlags(getContext()))) {
                titleContent = "" + VideoUtils.formatBytes(getAppSize()) + "";
            }
            Log.d("SVideoGuideDetailView", "showInstallDialog tvContent = " + titleContent);
        }
        subTitleView.setText(subTitleContent);
        TextView tvDialog = (TextView) titleView;
        tvDialog.setText(titleContent);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The network is checked again on tap because it may have changed since the dialog
                // opened; only if it is not class zero are stats type 2 and result code 2 sent.
                if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(getContext()))) {
                    showDownloadDialog(true);
                }else{
                    StatsReporterProxy.getInstance().reportPlayback(2,"",getPluginPackageName(),mIsShown,mSourceType,mSourceId);
                    VideoServiceImplHelper.getInstance().sendResult(2, "");
                }
            }
        });
    }

    /**
     * True is passed whenever the network class is zero; then the dialog has only a positive
     * button that just dismisses it.
     */
    private void showDownloadDialog(final boolean isWifi) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        int iconResId = android.R.attr.alertDialogIcon;
        dialog.setIconAttribute(iconResId);
        String content = null;
        String positiveText = null;
        if (isWifi) {
            content = "";
            positiveText = "";
        } else {
            content = "";
            positiveText = "";
        }
        dialog.setTitle(content);
        dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int n) {
                di.dismiss();
                // In the two-button form the network is rechecked: if it has become class zero the
                // single-button form is shown, otherwise result code 4 is sent.
                if (!isWifi) {
                    if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(getContext()))) {
                        showDownloadDialog(true);
                    } else {
                        VideoServiceImplHelper.getInstance().sendResult(4, "");
                    }
                }
            }
        });
        if (!isWifi) {
            dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private void loadGuideImage(String imgUrl){
        // Nothing is loaded for an empty URL, leaving mDialogBgDrawable as it was.
        if(StringUtils2.isEmpty(imgUrl)){
            return;
        }
        final int width= DimenHelper.getInstance().getDimensionPixelSize(AppResources.DimenRes.vb_sv_guide_dialog_img_width);
        final int heigth= DimenHelper.getInstance().getDimensionPixelSize(AppResources.DimenRes.vb_sv_guide_dialog_img_height);
        // The load is posted to the main-looper handler, so it starts on the main thread even when
        // install info arrives on another thread; the application context is used so the request
        // is not tied to this view.
        guideHandler.post(new Runnable(){
            @Override
            public void run() {
                ImageLoader2.loadDrawableCallback(AppConfig.getAppContext(), imgUrl, width, heigth, new ImageLoader2.DrawableCallback() {
                    @Override
                    public void onLoaded(Drawable d) {
                        mDialogBgDrawable = d;
                    }
                });
            }
        });
    }

    /**
     * Without install info these getters return an empty name, size 0, and a fixed package name
     * and URI.
     */
    public String getAppName() {
        return (mInstallBean==null)?"":mInstallBean.getAppName();
    }

    public int getAppSize() {
        return (mInstallBean==null)?0:mInstallBean.getAppSize();
    }

    public String getPluginPackageName() {
        return (mInstallBean==null || StringUtils2.isEmpty(mInstallBean.getPackageName()))?"com.flyme.videoclips":mInstallBean.getPackageName();
    }

    public String getPackageNameOpenUrl() {
        return (mInstallBean==null || StringUtils2.isEmpty(mInstallBean.getPackageOpenUrl()))?"flymevideoclips://com.flyme.videoclips/home":mInstallBean.getPackageOpenUrl();
    }

    /**
     * Instance field initializers run before the constructor body, so this handler already exists
     * when initViews registers the listener; only message 300 is handled, by re-applying the
     * stored mState.
     */
    private Handler guideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    //根据mState设置引导栏状态
                    setState(mState);
                    break;
            }
        }
    };
}
