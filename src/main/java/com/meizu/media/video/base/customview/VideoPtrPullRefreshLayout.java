/*
 * Wraps the pull-to-refresh frame with an inflated header holding a Lottie loading view and a
 * caption. The loading view reports each position change as a status byte. The listener installed
 * in initView maps those statuses to three captions supplied by the caller. It also fires one
 * haptic pulse per pull, on devices whose platform feature flag reports a motor. When the frame
 * begins refreshing, its handler calls whichever OnPullRefreshListener was last set by either
 * setter. Call setRefreshText before the first pull, otherwise the captions are null.
 */
package com.meizu.media.video.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.customview.lottie.VideoLoadingView;
import com.meizu.ptrpullrefreshlayout.PtrDefaultHandler;
import com.meizu.ptrpullrefreshlayout.PtrFrameLayout;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;
import com.meizu.ptrpullrefreshlayout.listener.OnPullRefreshListener;

import java.lang.reflect.Field;

public class VideoPtrPullRefreshLayout extends PtrFrameLayout {

    /**
     * Cached reflective handle to the feature flag. It is looked up on first use and reused
     * afterwards. If the lookup fails it stays null, so the next call retries it.
     */
    private Field shellHapticField;
    private View headerView;
    private VideoLoadingView loadingView;
    private OnPullRefreshListener pullDataListener;
    private TextView loadingText;

    private String pullText;
    private String refreshText;
    private String releaseText;
    /**
     * Limits the pulse to once per pull. It is set after the first pulse in status 5 and cleared
     * whenever status 2 is reported again.
     */
    private boolean hapticPerformed = false;

    public VideoPtrPullRefreshLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoPtrPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPtrPullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Reads the static boolean field by reflection. Any failure, such as a missing class or field
     * or a wrong type, yields false, so devices without the flag skip haptics.
     */
    private boolean hasHapticMotor() {
        try {
            if (shellHapticField == null) {
                Class<?> featureClass = Class.forName("flyme.config.FlymeFeature");
                shellHapticField = featureClass.getDeclaredField("SHELL_HAPTICFEEDBACK_MOTOR");
            }
            return shellHapticField.getBoolean(null);
        } catch (Exception ignore) {
        }
        return false;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = layoutInflater.inflate(AppResources.LayoutRes2.vb_ptrpullrefresh_headview, null);
        loadingView = (VideoLoadingView) headerView.findViewById(AppResources.IdRes2.videoloadingview_id);
        loadingText = (TextView) headerView.findViewById(AppResources.IdRes2.videoloadingtv_id);
        loadingView.setOnRefreshStateListener(new VideoLoadingView.RefreshStateListener() {
            @Override
            public void onStateChanged(byte state) {
                // The loading view reports status 2 only below the refresh offset, because it
                // rewrites an over-offset 2 to 5. Dragging back up therefore restores the pull
                // caption and re-arms the pulse.
                if (state == 2) {
                    loadingText.setText(pullText);
                    hapticPerformed = false;
                } else if (state == 3) {
                    loadingText.setText(releaseText);
                } else if (state == 5) {
                    loadingText.setText(refreshText);
                    // 仅在设备支持震动马达时反馈一次
                    if (!hapticPerformed && hasHapticMotor()) {
                        performHapticFeedback(21020);
                        hapticPerformed = true;
                    }
                }
            }
        });
        disableWhenHorizontalMove(true);
        setKeepHeaderWhenRefresh(true);
        setHeaderView(headerView);
        // Registering the loading view as a UI handler is what routes position changes to it, and
        // through it to the state listener above.
        addPtrUIHandler(loadingView);
        // The refresh-begin callback is the only place pullDataListener is invoked. With no
        // listener set, nothing is called.
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (pullDataListener != null) {
                    pullDataListener.onPullRefresh();
                }
            }
        });
    }

    /**
     * 设置下拉刷新时获取数据的监听
     *
     * @param listener 接口
     */
    public void setPullGetDataListener(OnPullRefreshListener listener) {
        // Null is ignored rather than clearing the field, so a listener can be replaced but never
        // removed. Both setters write the same field, so the later call wins.
        if (listener != null) {
            this.pullDataListener = listener;
        }
    }

    /**
     * 设置下拉刷新的监听
     *
     * @param listener 接口
     */
    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        if (listener != null) {
            this.pullDataListener = listener;
        }
    }

    /**
     * 设置刷新头距离当前显示页面顶部的距离
     *
     * @param offset 距离
     */
    public void setOffset(int offset) {
        // Moves only the header view vertically. getOffset truncates the float Y, so 12.7 reads
        // back as 12.
        headerView.setY(offset);
    }

    /**
     * 获取刷新头距离当前显示页面顶部的距离
     *
     * @return 距离
     */
    public int getOffset() {
        return (int) headerView.getY();
    }

    /**
     * 返回当前刷新控件是否刷新
     *
     * @return 刷新状态
     */
    public boolean getRefreshState() {
        return isRefreshing();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reports the library's PtrPullRefreshLayout class name to accessibility services instead
        // of this subclass.
        info.setClassName(PtrPullRefreshLayout.class.getName());
    }

    /**
     * The pull caption shows for status 2, the refresh caption for status 5 and the release
     * caption for status 3.
     */
    public void setRefreshText(String pull, String refresh, String release) {
        pullText = pull;
        refreshText = refresh;
        releaseText = release;
    }

}
