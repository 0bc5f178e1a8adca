/*
 * Hosts the video surface, watermark and danmaku overlay, sizes the surface to the video's aspect
 * ratio, and wires a MediaPlayerDelegate to the surface and to playback events. Construction adds
 * the child views, builds the VR touch handler and opens a default player. That player's event
 * listener records the video size and asks for a relayout. onMeasure fits the surface inside the
 * box and onLayout centres it, while size or surface changes push the final size to the engine and
 * the VR texture. pausePlayer, resumePlayer and destroyPlayer form the lifecycle, and
 * destroyPlayer leaves the delegate null.
 */
package com.youku.player.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.danmaku.api.DanmakuManager;
import com.youku.player.BaseMediaPlayer;
import com.youku.player.module.VideoInfo;
import com.youku.player.ui.interf.IBaseMediaPlayer;
import com.youku.player.ui.interf.PlayerCallbackAdapter;
import com.youku.player.ui.interf.PlayerCallbacks;
import com.youku.player.ui.interf.PlayerStateListener;
import com.youku.player.vr.VideoTexture;
import com.youku.player.vr.VrTouchHandler;
import com.youku.uplayer.EGLUtil;
import com.youku.uplayer.OnSurfaceCallbackListener;

import java.io.InputStream;

@SuppressLint("InlinedApi")
public class YoukuPlayerView extends YoukuPlayerBaseView {

	private static final LOG_MODULE logModule = LOG_MODULE.PLAY_FLOW;

	private Context context;
	private Handler handler = new Handler();

	private NewSurfaceView surfaceView;
	private master.flame.danmaku.controller.f danmakuView;
	private ImageView watermarkView;
	private TextView progressText;
	private VideoTexture videoTexture;
	private VrTouchHandler touchTracker;
	
	private MediaPlayerDelegate mediaDelegate;

	/**
	 * Set to true in onReady.
	 */
	public boolean videoPrepared;
	
	/**
	 * Natural video size, reported by onPositionChanged; while either value is 0,
	 * measureSurfaceView leaves the surface size alone.
	 */
	private int videoWidth, videoHeight;
	private OnSurfaceCallbackListener outerSurfaceCallback;

	/**
	 * Scale override: 0 keeps the percent picked in onMeasure, 75 and 50 shrink the fitted
	 * surface, and -1 fills the whole box.
	 */
	private int surfaceViewPercent;

	/* ********************************************************************* */

	public YoukuPlayerView(Context context) {
		super(context);
		initView(context);
	}

	public YoukuPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public YoukuPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setOutSurfaceCallbackListener(OnSurfaceCallbackListener outerCallback){
		this.outerSurfaceCallback = outerCallback;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		int percent = 100;
		int measureW = MeasureSpec.getSize(widthMeasureSpec);
		int measureH = MeasureSpec.getSize(heightMeasureSpec);
		if(lp.width > 0 && lp.height > 0){
			measureW = lp.width;
			measureH = lp.height;
			if(Profile.isMeizu){
				percent = -1;
			}
		}else{
			if(lp.width > 0){
				measureW = lp.width;
			}
			if(measureW < measureH){
				measureH = (int)Math.ceil(measureW * 92.0F / 162.0F);
			}
		}
		measureSurfaceView(measureW, measureH, percent);
		layoutWatermark(measureW, measureH);
		measureW = MeasureSpec.makeMeasureSpec(measureW, MeasureSpec.EXACTLY);
		measureH = MeasureSpec.makeMeasureSpec(measureH, MeasureSpec.EXACTLY);
		super.onMeasure(measureW, measureH);
	}

	/**
	 * Fits the video inside measureW x measureH while keeping its aspect ratio, and panoramic
	 * video takes the full box. A video relatively taller than the box has its width cut: 720x1280
	 * in 1080x1080 gives dispW=720*1080/1280=607. Otherwise the height is cut: 1920x1080 in
	 * 1080x1080 gives dispH=1080*1080/1920=607.
	 */
	private void measureSurfaceView(int measureW, int measureH, int percent) {
		setBackgroundColor(android.graphics.Color.BLACK);
		if (mediaDelegate == null) {
			SDKLogger.e(logModule, "measureSurfaceView mMediaPlayerDelegate is null!");
			return;
		}
		// The size stays unknown until onPositionChanged reports it, and returning here keeps the
		// divisions below from dividing by zero.
		if(videoWidth == 0 || videoHeight == 0){
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "measure SurfaceView video size=" + videoWidth + "*" + videoHeight);
			return;
		}
		int dispW = measureW, dispH = measureH;
		if (mediaDelegate.getUrlInfo() != null && mediaDelegate.getUrlInfo().isPanoramic()) {
			dispW = measureW;
			dispH = measureH;
		} else {
			if (videoHeight * measureW > videoWidth * measureH) {
				dispW = videoWidth * measureH / videoHeight;
				// A gap of 1 to 14 pixels is closed by filling the width and letting the height
				// follow. For example, box 1080x600 with video 1920x1080 gives dispW=1066 and a
				// gap of 14, so dispW becomes 1080 and dispH=1080*1080/1920=607, a little taller
				// than the box.
				if (isSmallDiff(measureW - dispW)) {
					dispW = measureW;
					dispH = videoHeight * measureW / videoWidth;
				}
			} else {
				dispH = videoHeight * measureW / videoWidth;
				// The same closing rule, applied on the height axis.
				if (isSmallDiff(measureH - dispH)) {
					dispH = measureH;
					dispW = videoWidth * measureH / videoHeight;
				}
			}
		}

		if (surfaceViewPercent != 0) {
			percent = surfaceViewPercent;
		}
		// Integer steps divide before they multiply, so a width of 1079 at 75% becomes
		// 1079/4*3=807.
		if (percent == 75) {
			dispW = dispW / 4 * 3;
			dispH = dispH / 4 * 3;
		}else if(percent == 50){
			dispW = dispW / 2;
			dispH = dispH / 2;
		}else if(percent == -1){
			dispW = measureW;
			dispH = measureH;
		}
		// Only the layout params change here; the super.onMeasure call that follows in onMeasure
		// measures the surface with them.
		if (surfaceView != null) {
			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
			if(lp != null){
				lp.width = dispW;
				lp.height = dispH;
			}
		}
	}

	/**
	 * True only for a gap of 1 to 14 pixels in either direction, so an exact fit (0) is left as it
	 * is.
	 */
	private boolean isSmallDiff(int spare) {
		return Math.abs(spare) > 0 && Math.abs(spare) < 15;
	}

	/**
	 * The watermark takes a sixth of the width at a 152:32 aspect ratio, e.g. width 1080 gives
	 * 180x37.
	 */
	private void layoutWatermark(int measureW, int measureH) {
		int imgW = measureW / 6;
		int imgH = imgW*32/152;
		ViewGroup.LayoutParams lp = watermarkView.getLayoutParams();
		if(lp != null){
			lp.width = imgW;
			lp.height = imgH;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "onLayout");
		layoutChildren(left, top, right, bottom);
	}

	/**
	 * Places children by view id rather than by layout rules. The surface is centred, and the
	 * watermark sits in the top-right corner, inset from the top and the right by its own height.
	 * Any other visible child is placed at 0,0 at its measured size.
	 */
	private void layoutChildren(int left, int top, int right, int bottom) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int childLeft = 0;
				int childTop = 0;
				int id = child.getId();
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();
				switch (id) {
				case R.id.youku_surfaceview:
					childTop = (getMeasuredHeight() - height) / 2;
					childLeft = (getMeasuredWidth() - width) / 2;
					break;
				case R.id.watermark:
					childLeft = getMeasuredWidth() - height - width;
					childTop = height;
					break;
				default :
					break;
				}
				child.layout(childLeft, childTop, childLeft+width, childTop+height);
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		SDKLogger.e(LOG_MODULE.PLAY_FLOW, "measure onSizeChanged size=" + w + "*" + h + " old=" + oldw + "*" + oldh);
		resizeVideoView();
	}
	
	/* ********************************************************************* */

	@Override
	public void setDanmakuIsVisible(boolean isVisible) {
		if (danmakuView != null) {
			danmakuView.setVisibility(isVisible ? VISIBLE : GONE);
		}
	}

	/**
	 * @return 获取播放视图
	 */
	public NewSurfaceView getSurfaceView() {
		return surfaceView;
	}
	
	@SuppressLint("NewApi")
	private void initView(Context context) {
		this.context = context;
		getChildCount();
		PlayerViewFactory.addPlayerViews(context, this);
		findViews();
		initTouchTracker();
		prepareDefault();
		setBackgroundColor(android.graphics.Color.BLACK);
	}

	private void findViews() {
		surfaceView = (NewSurfaceView) findViewById(R.id.youku_surfaceview);
		DanmakuManager.getInstance().setDanmakuView(danmakuView);
		watermarkView = (ImageView) findViewById(R.id.watermark);
	}

	public void setWatermarkVisibility(boolean isVisible){
		if (watermarkView != null) {
			watermarkView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}

	}
	
	public void prepareDefault() {
		openPlayer(null, null);
	}

	public void openPlayer(InputStream is, ClassLoader cl) {
		openPlayerWithStream(false, is, cl);
	}

	/**
	 * Each call replaces the delegate with a new MediaPlayerDelegateImpl, gives it a
	 * BaseMediaPlayer when it has none, then binds this view, the event listener, the surface and
	 * the surface callback to it. surfaceView must already exist, or initialize throws a
	 * NullPointerException.
	 */
	public void openPlayerWithStream(boolean isOpenable, InputStream is, ClassLoader cl) {
		mediaDelegate = new MediaPlayerDelegateImpl();
		if (mediaDelegate != null) {
			if (mediaDelegate.getPlayer() == null) {
				mediaDelegate.setPlayer(new BaseMediaPlayer());
			}
			mediaDelegate.getPlayer().setPlayerView(this);
			mediaDelegate.setPlayerEventListener(playerListener);
			surfaceView.initialize(isOpenable, mediaDelegate);
			mediaDelegate.getPlayer().setSurfaceCallbackListener(surfaceCallback);
		}
	}
	
	/**
	 * Receives events from the delegate's player; each override updates this view's loading text,
	 * watermark or layout.
	 */
	private PlayerCallbackAdapter playerListener = new PlayerCallbackAdapter() {
		
		@Override
		public void onProgressChanged(int progress, int buffer) {
			if (mediaDelegate != null) {
				mediaDelegate.hasError = true;
				YoukuPlayerView.this.showLoading();
				if (progressText != null) {
					progressText.setText(String.valueOf(progress));
				}
			}
		};

		@Override
		public void onVideoInfoReady(boolean isAutoPlay, final VideoInfo key) {
			super.onVideoInfoReady(isAutoPlay, key);
			YoukuPlayerView.this.setWatermarkVisibility(false);
		}

		@Override
		public void onPause() {
			super.onPause();
			YoukuPlayerView.this.setWatermarkVisibility(false);
		}

		@Override
		public void onPlayError(int what, StringPair sp) {
			super.onPlayError(what, sp);
			YoukuPlayerView.this.setWatermarkVisibility(false);
		}

		@Override
		public void onFullScreenChanged() {
			super.onFullScreenChanged();
			YoukuPlayerView.this.setWatermarkVisibility(false);
		}

		@Override
		public void resetState() {
			super.resetState();
			YoukuPlayerView.this.setWatermarkVisibility(false);
		}

		@Override
		public void onReady() {
			videoPrepared = true;
			if (mediaDelegate != null) {
				mediaDelegate.hasError = false;
				YoukuPlayerView.this.hideLoading();
				if (mediaDelegate.getUrlInfo() != null) {
					boolean isFlvShow = mediaDelegate.getUrlInfo().streamLogos.getFlvhd() > 0;
					YoukuPlayerView.this.setWatermarkVisibility(!isFlvShow);
					if(mediaDelegate.getUrlInfo().isPanoramic()){
						switchRenderMode();
					}
				}
			}
		}
		
		@Override
		public void onPositionChanged(int width, int height) {
			super.onPositionChanged(width, height);
			videoWidth = width;
			videoHeight = height;
			SDKLogger.d(LOG_MODULE.PLAY_FLOW, "measure onVideoSizeChanged : " + width + "*" + height);
			requestLayout();
		}
	};
	
	/**
	 * Passes surface events on to the optional outer listener; surfaceChanged resizes first, so
	 * the engine has the new size before the outer listener runs.
	 */
	private OnSurfaceCallbackListener surfaceCallback = new OnSurfaceCallbackListener() {
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			SDKLogger.d(LOG_MODULE.PLAY_FLOW, "surfaceDestroyed");
			if(outerSurfaceCallback != null){
				outerSurfaceCallback.surfaceDestroyed(holder);
			}
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			SDKLogger.d(LOG_MODULE.PLAY_FLOW, "surfaceCreated");
			if(outerSurfaceCallback != null){
				outerSurfaceCallback.surfaceCreated(holder);
			}
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			SDKLogger.d(LOG_MODULE.PLAY_FLOW, "surfaceChanged");
			resizeVideoView();
			if(outerSurfaceCallback != null){
				outerSurfaceCallback.surfaceChanged(holder, format, width, height);
			}
		}
	};

	private void initTouchTracker() {
		// Drags turn the VR view by offsetting yaw and pitch, and taps do nothing. The handler is
		// attached to the surface only when createVideoTexture runs.
		touchTracker = new VrTouchHandler(context, new VrTouchHandler.GestureCallback() {
			@Override
			public void onTap() {
				//touch event
			}

			@Override
			public void onScroll(float x, float y) {
				if(videoTexture != null){
					videoTexture.setYawPitchOffset(x, y);
				}
			}
		});
	}

	public VideoTexture getVideoTexture(){
		return videoTexture;
	}

	/**
	 * Re-applies the current percent with a relayout request, then reports the surface's measured
	 * size to the engine and the VR texture. requestLayout only schedules a pass, so the size
	 * reported is the one from the last pass.
	 */
	public void resizeVideoView(){
		if(surfaceView != null){
			updateSurfaceViewPercent(surfaceViewPercent);
			int surfaceViewWidth = surfaceView.getMeasuredWidth();
			int surfaceViewHeight = surfaceView.getMeasuredHeight();
			SDKLogger.e(logModule, "measure resizeVideoView size=" + surfaceViewWidth + "*" + surfaceViewHeight);
			if(mediaDelegate != null && mediaDelegate.getPlayer() != null) {
				mediaDelegate.getPlayer().setPlaybackRange(surfaceViewWidth, surfaceViewHeight);
			}
			if(videoTexture != null){
				videoTexture.setSurfaceSize(surfaceViewWidth, surfaceViewHeight);
			}
		}
	}

	/**
	 * 更新surfaceview的大小
	 * @param percent 0全屏，75代表75%比例剧中显示
	 */
	public void updateSurfaceViewPercent(int percent){
		setSurfaceViewPercent(percent);
		requestLayout();
	}

	/**
	 * Replaces the surface with a new one. The old view is removed and its Surface released, and
	 * any VR texture is stopped. A centred match-parent view then gets the same id and is bound to
	 * the current delegate, and the kept id lets layoutChildren still centre it.
	 */
	public SurfaceHolder recreateSurfaceView() {
		SDKLogger.d(logModule, "recreateSurfaceView");
		if (surfaceView != null) {
			removeView(surfaceView);
			surfaceView.getHolder().getSurface().release();
			surfaceView.release();
			surfaceView = null;
		}
		releasePlayer();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView = new NewSurfaceView(context);
		surfaceView.setId(R.id.youku_surfaceview);
		if (mediaDelegate != null) {
			surfaceView.initialize(false, mediaDelegate);
		}
		addView(surfaceView, params);
		return surfaceView.getHolder();
	}

	@Override
	public VideoTexture createVideoTexture(Surface surface){
		// Any earlier texture is stopped first, so only one texture is held at a time.
		releasePlayer();
		videoTexture = new VideoTexture(surface, context, true);
		if(surfaceView != null){
			surfaceView.setOnTouchListener(touchTracker);
		}
		return videoTexture;
	}

	public VrTouchHandler getTouchTracker(){
		return touchTracker;
	}

	public void setTwoScreen() {
		if(videoTexture != null){
			videoTexture.setBinocular(!videoTexture.isBinocular());
		}
	}
	public void setTwoScreen(boolean isTwo) {
		if(videoTexture != null){
			videoTexture.setBinocular(isTwo);
		}
	}
	public void switchRenderMode() {
		if(videoTexture != null && videoTexture.getCurrentVideoRenderMode() == 1){
			videoTexture.switchVideoRenderMode();
		}
	}

	public boolean isTwoScreen() {
		if(videoTexture != null){
			return videoTexture.isBinocular();
		}
		return false;
	}
	
	@Override
	public void releasePlayer(){
		if(videoTexture != null){
			videoTexture.stop();
			videoTexture = null;
		}
	}

	@Override
	public void pausePlayback() {

	}
	
	private void hideLoading() {
		if (progressText != null) {
			progressText.setVisibility(View.GONE);
		}
	}

	private void showLoading() {
		if (progressText != null) {
			progressText.setVisibility(View.VISIBLE);
		}
	}

	public void setSurfaceViewPercent(int percent){
		surfaceViewPercent = percent;
	}

	public int getSurfaceViewPercent(){
		return surfaceViewPercent;
	}
	
	/* ********************************************************************* */
	
	
	public void pausePlayer() {
		if (mediaDelegate != null) {
			mediaDelegate.pausePlayer();
			SDKLogger.d(logModule, "onPause()");
			surfaceView.pausePlayback();
			releasePlayer();
			mediaDelegate.getController().onStart(getContext());
			mediaDelegate.getController().pausePlayTimer();
		}
	}
	
	protected MediaPlayerDelegate getMediaPlayerDelegate(){
		return mediaDelegate;
	}
	
	/**
	 * Tears down in order. The surface goes first, then the delegate is released before its
	 * callbacks are set to null, and then the engine is detached from this view and dropped. Last,
	 * the process-wide EGL holder and the danmaku view are cleared. After this the delegate is
	 * null.
	 */
	public void destroyPlayer(){
		SDKLogger.d(logModule, "onDestroy()");
		if (surfaceView != null) {
			removeView(surfaceView);
			surfaceView.getHolder().getSurface().release();
			surfaceView.release();
			surfaceView = null;
		}
		if (mediaDelegate != null) {
			mediaDelegate.release();
			mediaDelegate.setPlayerFactory((PlayerCallbacks) null);
			mediaDelegate.setPlayerErrorListener((PlayerStateListener) null);
			if (mediaDelegate.getPlayer() != null) {
				mediaDelegate.getPlayer().setPlayerView((YoukuPlayerBaseView) null);
				mediaDelegate.getPlayer().setOnPreparedListener(null);
				mediaDelegate.getPlayer().setSurfaceCallbackListener(null);
				mediaDelegate.getPlayer().updatePlayState();
				mediaDelegate.setPlayer((IBaseMediaPlayer) null);
			}
			mediaDelegate.clearPlayer();
			mediaDelegate = null;
		}
		EGLUtil.setSurfaceHolder(null);

		releasePlayer();
		DanmakuManager.getInstance().setDanmakuView(null);
	}

	/**
	 * Opens a default delegate again if destroyPlayer ran. Both that step and resume use
	 * surfaceView, so a surface has to exist, for example through recreateSurfaceView, before this
	 * is called after destroyPlayer.
	 */
	public void resumePlayer() {
		if (mediaDelegate == null) {
			prepareDefault();
		}
		SDKLogger.d(logModule, "onResume()");
		surfaceView.resume();
		if(videoTexture != null){
			videoTexture.start();
		}
	}

	protected SurfaceHolder getSurfaceHolder() {
		return surfaceView.getSurfaceHolder();
	}

	public master.flame.danmaku.controller.f getDanmakuView() {
		return danmakuView;
	}

}
