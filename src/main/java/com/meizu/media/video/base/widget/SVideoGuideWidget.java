/*
 * Shows a clickable banner that guides the user to download, install and then open a companion
 * short-video app, driven by the SVideoGuideBusiness singleton. The business delivers a
 * DiscoveryBean through setBean and then calls loadImage, which starts four asynchronous image
 * loads. Its setGuideState callback posts MESSAGE_SET_STATE so that setState redraws the
 * background, text and close button on the main thread. Clicks are dispatched on the current
 * state. setCurrentIndex decides when the banner first appears and arms an auto-hide, network
 * events pause or resume the download, and detaching clears pending messages, the animation and
 * the event registration.
 */
package com.meizu.media.video.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import com.meizu.common.widget.LoadingTextView;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.SVideoGuideBusiness;
import com.meizu.media.video.base.online.data.SVideoGuideBusiness.State;
import com.meizu.media.video.base.online.ui.bean.shortbean.DiscoveryBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InnerBean;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.NetworkUtil;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;

import flyme.support.v7.app.AlertDialog;

import java.util.Random;

/**
 * 短视频指引View
 */
public class SVideoGuideWidget extends FrameLayout implements View.OnClickListener {

    /**
     * Enum values map one to one onto the four image slots filled by loadSlotImage.
     */
    private static final String TAG = "SVideoGuideWidget";

    /**
     * Besides choosing which drawable field onLoaded fills, REMIND is the only value that makes
     * loadSlotImage request the larger dialog image size instead of the banner size.
     */
    private enum Type {
        BEFORE,
        REMIND,
        INSTALLING,
        INSTALLED
    }

    /**
     * Written by the listener's setBean. show, setState and setCurrentIndex all return early while
     * it is null, so nothing is drawn or shown until the business has delivered it.
     */
    private DiscoveryBean discoveryBean;
    /**
     * Copied out of discoveryBean in loadImage. Their image URLs feed loadSlotImage, and their
     * title lists supply the random texts used by setState and the install dialog.
     */
    private InnerBean beforeBean;
    private InnerBean remindBean;
    private InnerBean installingBean;
    private InnerBean installedBean;

    private ImageView bgImageView;
    private ImageView closeButton;

    private LoadingTextView loadingTextView;

    /**
     * Built at most once by prepareAnimation. On detach it is set to null and animationPrepared is
     * cleared, so it is rebuilt from the current drawables the next time it is needed.
     */
    private AnimationDrawable frameAnimation;

    /**
     * Set by setIsDiscoverpage. When true, a regained connection makes onNetWorkChange call
     * initInfo again.
     */
    private boolean discoverPage = false;
    private boolean animationPrepared = false;
    private String defaultGuideText = "发现更多有趣视频";
    private String installingText = "正在安装趣视频";
    private String openText = "打开趣视频";

    /**
     * Written both by the listener's setGuideState and by setState. It is read by the click,
     * close, network and visibility handlers to choose their behaviour.
     */
    private State state = State.GUIDE;

    /**
     * Each stays null until its image has loaded. Nothing redraws when a load finishes, so a
     * loaded image only appears on the next setState.
     */
    private Drawable beforeDrawable;
    private Drawable installingDrawable;
    private Drawable installedDrawable;
    private Drawable remindDrawable;

    /**
     * Hide messages are posted with delays of 10 s after an install and 30 s after the banner
     * shows or the install dialog closes. Most click paths remove them again.
     */
    private static final int MESSAGE_HIDE_VIEW = 300;
    private static final int MESSAGE_SET_STATE = 301;

    /**
     * Bound to the main looper, so hide and setState run on the UI thread whatever thread the
     * business listener calls from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_HIDE_VIEW:
                    hide();
                    break;

                case MESSAGE_SET_STATE:
                    // Reads the field rather than the message, so when several messages are queued
                    // each one applies the most recent state written by setGuideState.
                    setState(state);
                    break;
            }
        }
    };

    public SVideoGuideWidget(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SVideoGuideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SVideoGuideWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor routes here. It inflates the layout into this frame and wires the close
     * button and the whole-view click. It then registers for EventCast receivers and installs the
     * business listener.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vb_sv_guide_layout, this);
        bgImageView = (ImageView) findViewById(R.id.sv_guide_bg);
        closeButton = (ImageView) findViewById(R.id.sv_guide_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // Closing while paused also asks the business to delete the download. In every
                // other state the close button only hides the banner.
                if(state ==State.PAUSEDOWNLOAD) {
                    SVideoGuideBusiness.getInstance().deleteDownload();
                }
                if (handler != null) {
                    handler.removeCallbacks(null);
                }
            }
        });
        loadingTextView = (LoadingTextView) findViewById(R.id.sv_guide_loading_text);
        // The loading text starts static. Only the INSTALLING and DOWNLOADING states start its
        // animation.
        loadingTextView.stopAnimator();
        setOnClickListener(this);

        // Registration lets EventCast call the @Receiver-annotated onNetWorkChange. It is undone
        // in onDetachedFromWindow.
        EventCast.getInstance().register(this);

        SVideoGuideBusiness.getInstance().setIDiscoverListener(new SVideoGuideBusiness.IDiscoverListener() {
            @Override
            public void setBean(DiscoveryBean discoveryBean) {
                SVideoGuideWidget.this.discoveryBean = discoveryBean;
            }

            @Override
            public void setGuideState(State state) {
                // The field changes at once, but drawing waits for the handler message, which
                // calls setState on the main thread.
                SVideoGuideWidget.this.state = state;
                if (handler != null) {
                    handler.sendEmptyMessage(MESSAGE_SET_STATE);
                }
            }

            @Override
            public void installSuccess() {
                if (handler != null) {
                    // After a successful install the banner stays for 10000 ms and then hides
                    // through MESSAGE_HIDE_VIEW.
                    handler.sendEmptyMessageDelayed(MESSAGE_HIDE_VIEW, 10000L);
                }
            }

            @Override
            public void installFail() {
                // Hides directly instead of going through the handler.
                hide();
            }

            @Override
            public void loadImage() {
                if (discoveryBean == null) {
                    Log.d(TAG, "setIDiscoverListener loadImage mDiscoveryBean NULL");
                    return;
                }

                beforeBean = discoveryBean.getBefore();
                remindBean = discoveryBean.getRemind();
                installingBean = discoveryBean.getInstalling();
                installedBean = discoveryBean.getInstalled();

                // All four slots are required. If any one of them is missing, this call loads none
                // of the images.
                if(beforeBean == null || remindBean == null || installingBean == null || installedBean == null) {
                    return;
                }
                String beforeUrl = beforeBean.getImg();
                String remindUrl = remindBean.getImg();
                String installingUrl = installingBean.getImg();
                String installedUrl = installedBean.getImg();

                loadSlotImage(beforeUrl, Type.BEFORE);
                loadSlotImage(remindUrl, Type.REMIND);
                loadSlotImage(installingUrl, Type.INSTALLING);
                loadSlotImage(installedUrl, Type.INSTALLED);
            }
        });

    }

    /**
     * EventCast calls this for the OnNetWorkChangeEvent tag. On a regained connection it refreshes
     * info when on the discover page. It then resumes a paused download on Wi-Fi, or pauses a
     * running one on mobile data. Losing the connection pauses a running download.
     */
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isAvailable) {
        Log.d(TAG, "video onNetWorkChange isAvailable = " + isAvailable);
        if (isAvailable) {

            if (discoverPage) {
                SVideoGuideBusiness.getInstance().initInfo(true, "", "", true);
            }

            if(NetworkUtil.isWifi(NetworkUtil.getNetworkType(getContext()))) {
                if(state == State.PAUSEDOWNLOAD) {
                    SVideoGuideBusiness.getInstance().startDownload();
                }
            } else if(NetworkUtil.isMobile(NetworkUtil.getNetworkType(getContext()))) {
                if(state == State.DOWNLOADING) {
                    SVideoGuideBusiness.getInstance().pauseDownload();
                }
            }
        } else {
            if(state == State.DOWNLOADING) {
                SVideoGuideBusiness.getInstance().pauseDownload();
            }
        }

    }

    /**
     * Returns without setting the flag while either drawable is still null, so a later INSTALLING
     * or DOWNLOADING state can try again. Once built, later calls do nothing until detach clears
     * the flag.
     */
    private void prepareAnimation() {
        if (animationPrepared || installingDrawable == null || beforeDrawable == null) {
            return;
        }
        animationPrepared = true;

        // Eighteen frames alternate between the two images, and their durations add up to 2291 ms
        // per cycle. The cycle repeats because setOneShot is never called and an AnimationDrawable
        // loops by default.
        frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(installingDrawable, 280);
        frameAnimation.addFrame(beforeDrawable, 96);
        frameAnimation.addFrame(beforeDrawable, 64);
        frameAnimation.addFrame(installingDrawable, 64);
        frameAnimation.addFrame(beforeDrawable, 96);
        frameAnimation.addFrame(installingDrawable, 580);
        frameAnimation.addFrame(beforeDrawable, 96);
        frameAnimation.addFrame(installingDrawable, 96);
        frameAnimation.addFrame(beforeDrawable, 64);
        frameAnimation.addFrame(installingDrawable, 64);
        frameAnimation.addFrame(beforeDrawable, 96);
        frameAnimation.addFrame(installingDrawable, 280);
        frameAnimation.addFrame(beforeDrawable, 96);
        frameAnimation.addFrame(installingDrawable, 20);
        frameAnimation.addFrame(beforeDrawable, 20);
        frameAnimation.addFrame(installingDrawable, 90);
        frameAnimation.addFrame(beforeDrawable, 100);
        frameAnimation.addFrame(beforeDrawable, 89);
    }

    /**
     * Becomes visible only once discoveryBean exists. Each successful call reports a playback stat
     * with code 1 before showing the view; the install and open paths report codes 2 and 3.
     */
    public void show() {
        if (discoveryBean == null) {
            Log.d(TAG, "show mDiscoveryBean NULL");
            return;
        }
        StatsReporterProxy.getInstance().reportPlayback(1, "发现频道页", SVideoGuideBusiness.getInstance().getPluginPackageName(), true, "", "");
        setVisibility(View.VISIBLE);
    }

    /**
     * Goes through the overridden setVisibility, which also stops the text animation unless the
     * state is INSTALLING.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * In GUIDE it shows the network dialog when offline, otherwise the install dialog. In OPEN it
     * hides the banner and launches the app through its open URL. In PAUSEDOWNLOAD it warns when
     * offline or on mobile data, and otherwise resumes the download. Other states ignore the
     * click. Each handled case cancels the pending auto-hide.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "video onClick() ");
        if (state == State.GUIDE) {
            if (NetworkUtil.isDisconnected(NetworkUtil.getNetworkType(getContext()))) {
                showNetworkDialog(true);
            } else {
                showInstallDialog();
            }
            handler.removeMessages(MESSAGE_HIDE_VIEW);
        } else if (state == State.OPEN) {
            hide();
            // If the URL cannot be parsed or started, the exception is swallowed. The banner is
            // already hidden, and the stat below is still reported.
            try {
                String url = SVideoGuideBusiness.getInstance().getPackageNameOpenUrl();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
            }

            StatsReporterProxy.getInstance().reportPlayback(3, "发现频道页", SVideoGuideBusiness.getInstance().getPluginPackageName(), true, "", "");
            handler.removeMessages(MESSAGE_HIDE_VIEW);
        } else if (state == State.PAUSEDOWNLOAD) {
            if (NetworkUtil.isDisconnected(NetworkUtil.getNetworkType(getContext()))) {
                showNetworkDialog(true);
            } else if (NetworkUtil.isMobile(NetworkUtil.getNetworkType(getContext()))) {
                showNetworkDialog(false);
            } else {
                SVideoGuideBusiness.getInstance().startDownload();
            }
            handler.removeMessages(MESSAGE_HIDE_VIEW);
        }
    }

    @TargetApi(16)
    public void setState(State state) {
        if (discoveryBean == null) {
            Log.d(TAG, "video setState() mDiscoveryBean null");
            return;
        }
        this.state = state;
        Log.d(TAG, "video setState() " + state);
        switch (state) {
            case GUIDE:
                if (frameAnimation != null) {
                    frameAnimation.stop();
                }
                // If the before image has not loaded yet, this sets a null background, which
                // clears it.
                bgImageView.setBackground(beforeDrawable);
                loadingTextView.setLoadingTextColor(getResources().getColor(R.color.vb_sv_guide_text_color));
                String tvContent = defaultGuideText;
                if (beforeBean != null && beforeBean.getTitle() != null && beforeBean.getTitle().size() > 0) {
                    // Picks one title at random; for example, a list of 3 titles gives index 0, 1
                    // or 2. A missing or empty list keeps the default text.
                    int i = new Random().nextInt(beforeBean.getTitle().size());
                    tvContent = beforeBean.getTitle().get(i);
                }
                Log.d(TAG, "GUIDE tvContent = " + tvContent);
                loadingTextView.setLoadText(tvContent);
                loadingTextView.stopAnimator();
                loadingTextView.invalidate();
                closeButton.setVisibility(VISIBLE);
                break;
            case INSTALLING:
                // frameAnimation stays null if either image is missing. In that case the
                // background is cleared and start is skipped.
                prepareAnimation();
                bgImageView.setBackground(frameAnimation);
                if (frameAnimation != null) {
                    frameAnimation.start();
                }
                tvContent = installingText;
                if (installingBean != null && installingBean.getTitle() != null && installingBean.getTitle().size() > 0) {
                    int i = new Random().nextInt(installingBean.getTitle().size());
                    tvContent = installingBean.getTitle().get(i);
                }
                Log.d(TAG, "INSTALLING tvContent = " + tvContent);
                loadingTextView.setLoadText(tvContent);
                loadingTextView.setLoadingTextColor(getResources().getColor(R.color.vb_sv_guide_text_color));
                // Only this case and DOWNLOADING start the text animation.
                loadingTextView.startAnim();
                loadingTextView.invalidate();
                // Hidden while installing or downloading, so the banner cannot be closed
                // mid-install or mid-download.
                closeButton.setVisibility(GONE);
                break;
            case OPEN:
                if (frameAnimation != null) {
                    frameAnimation.stop();
                }
                tvContent = openText;
                if (installedBean != null && installedBean.getTitle() != null && installedBean.getTitle().size() > 0) {
                    int i = new Random().nextInt(installedBean.getTitle().size());
                    tvContent = installedBean.getTitle().get(i);
                }

                Log.d(TAG, "OPEN tvContent = " + tvContent);
                bgImageView.setBackground(installedDrawable);
                loadingTextView.setLoadText(tvContent);
                loadingTextView.setLoadingTextColor(getResources().getColor(R.color.vb_white_color));
                loadingTextView.stopAnimator();
                loadingTextView.invalidate();
                closeButton.setVisibility(VISIBLE);
                break;
            case DOWNLOADING:
                prepareAnimation();

                bgImageView.setBackground(frameAnimation);
                if (frameAnimation != null) {
                    frameAnimation.start();
                }
                // Uses the business's app name rather than a title list.
                loadingTextView.setLoadText("正在下载" + SVideoGuideBusiness.getInstance().getAppName());
                loadingTextView.setLoadingTextColor(getResources().getColor(R.color.vb_sv_guide_text_color));
                loadingTextView.startAnim();
                loadingTextView.invalidate();
                closeButton.setVisibility(GONE);
                break;
            case PAUSEDOWNLOAD:
                if (frameAnimation != null) {
                    frameAnimation.stop();
                }
                bgImageView.setBackground(beforeDrawable);
                loadingTextView.setLoadText("继续下载" + SVideoGuideBusiness.getInstance().getAppName());
                loadingTextView.setLoadingTextColor(getResources().getColor(R.color.vb_white_color));
                loadingTextView.stopAnimator();
                loadingTextView.invalidate();
                closeButton.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Empty URLs are skipped, which leaves that slot null. Otherwise one image is requested at the
     * banner size, or at the dialog size for REMIND. The result is stored in the matching drawable
     * field when the callback fires.
     */
    private void loadSlotImage(String url, final Type type) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        int width = DimenHelper.getInstance().getDimensionPixelSize(R.dimen.vb_sv_guide_img_width);
        int height = DimenHelper.getInstance().getDimensionPixelSize(R.dimen.vb_sv_guide_img_height);
        if (type == Type.REMIND) {
            width = DimenHelper.getInstance().getDimensionPixelSize(R.dimen.vb_sv_guide_dialog_img_width);
            height = DimenHelper.getInstance().getDimensionPixelSize(R.dimen.vb_sv_guide_dialog_img_height);
        }

        // Passes the application context, so the load is not tied to this view's context.
        ImageLoader2.loadDrawableCallback(AppConfig.getAppContext(), url, width, height, new ImageLoader2.DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                switch (type) {
                    case BEFORE:
                        SVideoGuideWidget.this.beforeDrawable = drawable;
                        break;
                    case REMIND:
                        SVideoGuideWidget.this.remindDrawable = drawable;
                        break;
                    case INSTALLING:
                        SVideoGuideWidget.this.installingDrawable = drawable;
                        break;
                    case INSTALLED:
                        SVideoGuideWidget.this.installedDrawable = drawable;
                        break;
                }
            }
        });
    }

    public void setIsDiscoverpage(boolean discoverPage) {
        this.discoverPage = discoverPage;
        // Besides storing the flag, asks the business to check whether the app is installed.
        SVideoGuideBusiness.getInstance().isAppInstall();
    }

    /**
     * Returns early if there is no bean, the bean is not open, the view is already shown,
     * positions is null, or the business reports it need not show. Each reached position is zeroed
     * in the bean's own array so it fires only once. For example, positions {5, 12} with index 7
     * zero the 5, show the banner and arm a 30 s hide, leaving 12 for later.
     */
    public void setCurrentIndex(int index) {
        if (discoveryBean == null) {
            return;
        }
        if (!discoveryBean.isOpen()) {
            Log.d(TAG, "setCurrentIndex guide hide");
            return;
        }
        if (isShown()) {
            return;
        }
        if (!SVideoGuideBusiness.getInstance().isNeedShow()) {
            return;
        }

        if(discoveryBean.getPositions() == null) {
            return;
        }
        for(int i=0; i<discoveryBean.getPositions().length; i++) {
            int position = discoveryBean.getPositions()[i];
            Log.d(TAG, "setCurrentIndex position = " + position);
            // Zero marks a position that has already been used, so it is skipped.
            if(position != 0) {
                if(index >= position) {
                    discoveryBean.getPositions()[i] = 0;
                    setState(state);
                    show();
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_VIEW, 30000L);
                    }
                    // Records the time of this show under interval_time in the "interval"
                    // preferences.
                    getContext().getSharedPreferences("interval", Context.MODE_PRIVATE).edit().putLong("interval_time", System.currentTimeMillis()).apply();
                }
            }
        }
    }

    /**
     * Builds a custom dialog showing the remind image and texts. Closing the dialog re-arms the 30
     * s auto-hide. Tapping the install text shows the network dialog when offline; otherwise it
     * starts download and install and reports stat code 2.
     */
    private void showInstallDialog() {
        if (handler != null) {
            handler.removeMessages(MESSAGE_HIDE_VIEW);
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vb_dialog_installl, null);
        alertDialog.setView(view);
        alertDialog.show();
        ImageView bgImageView = (ImageView) view.findViewById(R.id.install_bg);
        bgImageView.setBackground(remindDrawable);
        ImageView close = (ImageView) view.findViewById(R.id.close_dialog_id);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MESSAGE_HIDE_VIEW, 30000L);
                }
            }
        });
        TextView guideTextView = (TextView) view.findViewById(R.id.install_guide_tv);

        String tvContent = "立即安装";
        String guideContent = "";
        if (remindBean != null) {
            if (remindBean.getTitle() != null && remindBean.getTitle().size() > 0) {
                int i = new Random().nextInt(remindBean.getTitle().size());
                tvContent = remindBean.getTitle().get(i);
            }
            guideContent = remindBean.getDesc();

            // On mobile data, the button text is replaced by a label that carries the formatted
            // app size, which overrides any random title.
            if (NetworkUtil.isMobile(NetworkUtil.getNetworkType(getContext()))) {
                String size = VideoUtils.formatBytes((long) SVideoGuideBusiness.getInstance().getAppSize());
                tvContent = "流量安装（" + size + "）";
            }
            Log.d(TAG, "showInstallDialog tvContent = " + tvContent);
        }
        guideTextView.setText(guideContent);

        TextView textView = (TextView) view.findViewById(R.id.install_tv);
        textView.setText(tvContent);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (NetworkUtil.isDisconnected(NetworkUtil.getNetworkType(getContext()))) {
                    showNetworkDialog(true);
                } else {
                    SVideoGuideBusiness.getInstance().downloadAndInstall();
                    StatsReporterProxy.getInstance().reportPlayback(2, "发现频道页", SVideoGuideBusiness.getInstance().getPluginPackageName(), true, "", "");
                }
            }
        });
    }

    /**
     * When the flag is true, the dialog is a no-WLAN notice whose single button only dismisses it.
     * When false, it is a mobile-data warning with a cancel button, and its positive button
     * rechecks the network and resumes a paused download.
     */
    private void showNetworkDialog(final boolean isWifi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIconAttribute(android.R.attr.alertDialogIcon);
        String title = "当前为移动网络,下载将消耗少量流量";
        String positiveTxt = "继续下载";
        if (isWifi) {
            title = "当前无 WLAN 网络";
            positiveTxt = "确定";
        }
        builder.setTitle(title);
        builder.setPositiveButton(positiveTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!isWifi) {
                    // The network is checked again at tap time, since it can change while the
                    // dialog is open. If it is now offline, the no-WLAN notice is shown instead.
                    if (NetworkUtil.isDisconnected(NetworkUtil.getNetworkType(getContext()))) {
                        showNetworkDialog(true);
                    } else {
                        if (state == State.PAUSEDOWNLOAD) {
                            SVideoGuideBusiness.getInstance().startDownload();
                        }
                    }
                }
            }
        });
        if (!isWifi) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When the view is hidden, the frame animation stops. When it is shown, the text animation
        // stops unless the state is INSTALLING.
        if (visibility != VISIBLE) {
            if (frameAnimation != null && frameAnimation.isRunning()) {
                frameAnimation.stop();
            }
        } else {
            if (state != State.INSTALLING) {
                if(loadingTextView != null) {
                    loadingTextView.stopAnimator();
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Because of this override, every show and hide, including hide(), also stops the loading
        // text animation unless the state is INSTALLING.
        super.setVisibility(visibility);
        if (state != State.INSTALLING) {
            if(loadingTextView != null) {
                loadingTextView.stopAnimator();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Gives the window being hidden or shown the same handling as onVisibilityChanged.
        if (visibility != VISIBLE) {
            if (frameAnimation != null && frameAnimation.isRunning()) {
                frameAnimation.stop();
            }
        } else {
            if (state != State.INSTALLING) {
                if(loadingTextView != null) {
                    loadingTextView.stopAnimator();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "video onDetachedFromWindow");
        // Drops pending hide and state messages and tells the business to clean up. It then
        // discards the animation so it is rebuilt later, and unregisters from EventCast before the
        // superclass detaches.
        handler.removeCallbacksAndMessages(null);
        SVideoGuideBusiness.getInstance().onDestroy();
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation = null;
        }
        animationPrepared = false;

        EventCast.getInstance().unregister(this);

        super.onDetachedFromWindow();
    }
}
