/*
 * Drives a Lottie animation from pull-to-refresh position updates. Three compositions load
 * asynchronously from assets, and the loop animation starts once all three have arrived. On each
 * position change the view does one of three things. It scrubs the pull animation by drag
 * distance, or scrubs the release animation as the header retracts, or switches back to the loop.
 * It then forwards the possibly rewritten status byte to the RefreshStateListener. releaseOffset
 * remembers where a release began and is reset to -1 when refresh completes.
 */
package com.meizu.media.video.base.customview.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.ptrpullrefreshlayout.PtrFrameLayout;
import com.meizu.ptrpullrefreshlayout.PtrUIHandler;
import com.meizu.ptrpullrefreshlayout.indicator.PtrIndicator;
import com.meizu.ptrpullrefreshlayout.listener.PositionChangeListener;

public class VideoLoadingView extends LottieAnimationView implements PtrUIHandler{

    private PositionChangeListener refreshCallback;
    private LottieComposition pullComposition;
    private LottieComposition loopComposition;
    private LottieComposition releaseComposition;
    private RefreshStateListener stateListener;
    private boolean animationRunning = false;
    private int pullStartOffset = 0;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DimenHelper.getInstance().init();
        loadCompositions();
        this.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * The three callbacks may arrive in any order. Each stores its composition and calls
     * onCompositionLoaded, so only the callback that completes the set starts the loop.
     */
    private void loadCompositions() {
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_pulldown1.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                pullComposition = composition;
                VideoLoadingView.this.onCompositionLoaded();
            }
        });
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_loop.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                loopComposition = composition;
                VideoLoadingView.this.onCompositionLoaded();
            }
        });
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_pulldown2.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                releaseComposition = composition;
                VideoLoadingView.this.onCompositionLoaded();
            }
        });
    }

    private void onCompositionLoaded(){
        if(releaseComposition != null && loopComposition != null && pullComposition != null) {
            startLoop();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        // Reset stops playback but keeps the current composition; the next prepare swaps in the
        // pull animation.
        this.cancelAnimation();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        // Until the pull composition has loaded, preparing leaves the current animation untouched.
        if(pullComposition != null) {
            setComposition(pullComposition);
            loop(false);
            pauseAnimation();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

    }

    /**
     * -1 means no release start has been recorded yet. The first status-3 update stores the
     * position instead of animating.
     */
    private int releaseOffset = -1;

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        releaseOffset = -1;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if(refreshCallback != null) {
            refreshCallback.onPositionChange(indicator.getCurrentPosY());
        }
        // 已经越过了刷新所需高度时,转换状态至刷新状态
        if(status == 2 && indicator.isOverOffsetToRefresh()) {
            // After this rewrite the status-2 scrubbing below is skipped, and the listener
            // receives 5.
            status = 5;
            invalidate();
        } else {
            animationRunning = false;
        }
        if (status == 2) {
            int currentOffset = indicator.getCurrentPosY();
            int totalOffset = indicator.getOffsetToRefresh();
            if(currentOffset < totalOffset) {
                currentOffset -= pullStartOffset;
                if (currentOffset < 0) {
                    currentOffset = 0;
                }
                // Maps drag distance to progress from 0 to 1. With pullStartOffset 0, a position
                // of 60 against a refresh offset of 200 gives 60 / 200 = 0.3. Positions below
                // pullStartOffset clamp to 0.
                float offset = ((float) currentOffset) / ((float) (totalOffset - pullStartOffset));
                setProgress(offset);
            } else {
                setProgress(1);
            }
        }
        if(status == 3) {
            int currentOffset = indicator.getCurrentPosY();
            if(releaseOffset == -1) {
                releaseOffset = currentOffset;
            } else {
                // Moving down past the recorded release start, or landing exactly on the refresh
                // offset, switches back to the looping animation.
                if(currentOffset == indicator.getOffsetToRefresh() || currentOffset > releaseOffset) {
                    startLoop();
                } else {
                    if(releaseComposition != null) {
                        setComposition(releaseComposition);
                        loop(false);
                        pauseAnimation();
                    }
                    // Progress grows as the header retracts from the release start toward the
                    // refresh offset. With a release start of 300, a refresh offset of 200 and a
                    // current position of 250: total 100, distance 50, progress 0.5.
                    int totalHeight = releaseOffset - indicator.getOffsetToRefresh();
                    int destOffset = releaseOffset - currentOffset;
                    float offset = ((float)destOffset) / ((float)totalHeight);
                    setProgress(offset);
                }
            }
        }
        // The listener receives the rewritten status, so a pull past the refresh offset is
        // reported as 5, not 2.
        if(stateListener != null) {
            stateListener.onStateChanged(status);
        }
    }

    /**
     * Does nothing until the loop composition has loaded. Otherwise it enables looping, swaps the
     * composition and resets progress to 0, so playback starts from the first frame.
     */
    public void startLoop() {
        if(loopComposition != null) {
            loop(true);
            setComposition(loopComposition);
            setProgress(0);
            playAnimation();
        }
    }

    /**
     * Holds a single listener: a later call replaces it, and null disables notifications.
     */
    public void setOnRefreshStateListener(VideoLoadingView.RefreshStateListener listener) {
        stateListener = listener;
    }

    public interface RefreshStateListener {
        void onStateChanged(byte stat);
    }

}
