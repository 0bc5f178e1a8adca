/*
 * Drives a single MediaPlayer, created as a MediaPlayerProxy, through a small state machine whose
 * steps run as messages on a main-looper Handler. start, stop and retryPlayback only post
 * messages, and handlePlayerMessage turns them into internalStart, internalStop and
 * switchDataSource. internalStart waits for a surface and cache readiness, then prepares, plays or
 * records a wished-for targetState; handlePrepared and the seek-complete listener later act on
 * that targetState and on seekWhenPrepared. A self-rescheduling monitor message compares positions
 * once a second to report progress, loading and stalls. Listener setters only store fields, and
 * attachListeners hands them to each new player inside internalPrepare.
 */
package com.youku.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.base.YoukuPlayerBaseView;
import com.youku.player.util.MediaPlayerProxyUtil;
import com.youku.player.config.PlayerConfig;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.PlayConfig;
import com.youku.player.module.VideoInfoHelper;
import com.youku.player.ui.interf.IBaseMediaPlayer;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnSmoothQualitySwitchListener;
import com.youku.uplayer.OnSurfaceCallbackListener;
import com.youku.uplayer.OnTimeoutListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;

public class BaseMediaPlayer extends IBaseMediaPlayer {

	private static final String logTag = BaseMediaPlayer.class.getSimpleName() + ": ";
	
	private static final LOG_MODULE logModule = LOG_MODULE.PLAY_FLOW;
	
	/**
	 * Set by surfaceChanged, and by surfaceCreated only when none is stored; cleared by
	 * surfaceDestroyed, clearSurfaceHolder and initListener. isReadyToPlay needs it non-null, and
	 * internalPrepare passes it to setDisplay.
	 */
	protected SurfaceHolder surfaceHolder = null;
	
	/**
	 * Wished-for state while the player cannot act yet: PLAY or PAUSE during PREPARING or SEEK_TO,
	 * null when nothing is pending, and IDLE after internalRelease.
	 */
	private STATE targetState;

	/**
	 * Fired at the end of surfaceCreated, after the surface callback listener has been told.
	 */
	public interface SurfaceReadyCallback {
		void onReady();
	}

	/**
	 * Bound to the main looper, so every internal step reached through a message runs on the main
	 * thread. release removes all pending messages, which also ends the monitor loop and start
	 * retries.
	 */
	protected final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handlePlayerMessage(msg);
		}
	};

	private OnSurfaceCallbackListener surfaceCallbackListener;
	private SurfaceReadyCallback surfaceReadyCallback;


	/**
	 * Its onMonitor is called on every 60th monitor tick, roughly once a minute.
	 */
	protected PrepareListener monitorCallback;

	protected PlayerTag stateListener;

	/**
	 * Message codes for handlePlayerMessage. MSG_PLAY, MSG_PAUSE and MSG_SEEKTO are accepted there
	 * but do nothing.
	 */
	private static final int MSG_START = 0;

	private static final int MSG_MONITOR = 1;

	private static final int MSG_PLAY = 2;

	private static final int MSG_PAUSE = 3;

	private static final int MSG_SEEKTO = 4;

	private static final int MSG_STOP = 5;

	private static final int MSG_SWITCH_VID = 7;

	/**
	 * Reset by start(). With one try per second, the 15th failed try comes about 14 seconds after
	 * the first, and that try reports the error.
	 */
	private int startRetryCount = 0;
	
	/**
	 * Limits onRealVideoStart to one call per prepare; handlePrepared clears it at its start.
	 */
	private boolean hasRealVideoStart = false;
	
	private YoukuPlayerBaseView playerView;

	@Override
	public void setPlayerView(YoukuPlayerBaseView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void setStartPosition(int position) {
		// Only a MediaPlayerProxy receives the value, through enableVoice; any other player
		// ignores it.
		if (mediaPlayer instanceof MediaPlayerProxy) {
			((MediaPlayerProxy)mediaPlayer).enableVoice(position);
		}
	}

	@Override
	public int getBufferPosition() {
		// Returns the proxy's getVoiceStatus, or 0 when the player is missing or not a proxy.
		if (mediaPlayer instanceof MediaPlayerProxy) {
			return ((MediaPlayerProxy)mediaPlayer).getVoiceStatus();
		}
		return 0;
	}

	@Override
	public void destroyPlayer() {
		// Only pauses the view's playback; the player itself is not released here.
		if (playerView != null) {
			playerView.pausePlayback();
		}
	}

	public void releaseViewPlayer() {
		if (playerView != null) {
			playerView.releasePlayer();
		}
	}

	/**
	 * 安全获取当前播放位置
	 */
	protected int getCurrentPositionSafe() {
		// Returns 0 when there is no player or the call throws. Unlike getCurrentPosition, it does
		// not store the value in currentPosition; the caller does that.
		int playTime = 0;
		if (null != mediaPlayer) {
			try {
				playTime = mediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return playTime;
	}

	private MediaPlayer.OnPreparedListener preparedListener;

	/**
	 * Also kept locally, because handlePrepared forwards the prepared event itself.
	 */
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(l);
		this.preparedListener = l;
	}


	private MediaPlayer.OnInfoListener infoListener;

	private OnNetworkErrorListener networkErrorListener;
	
	private OnHttp302DelayListener http302DelayListener;

	@Override
	public void setNetworkErrorListener(OnNetworkErrorListener l) {
		networkErrorListener = l;
	}
	
	@Override
	public void setHttp302DelayListener(OnHttp302DelayListener l) {
		http302DelayListener = l;
	}

	@Override
	public void setOnInfoListener(android.media.MediaPlayer.OnInfoListener l) {
		infoListener = l;

	}

	private OnDropVideoFramesListener dropVideoFramesListener;

	@Override
	public void setDropVideoFramesListener(OnDropVideoFramesListener l) {
		dropVideoFramesListener = l;
	}

	private OnVideoRealIpUpdateListener realIpUpdateListener;

	@Override
	public void setVideoRealIpUpdateListener(OnVideoRealIpUpdateListener l) {
		realIpUpdateListener = l;
	}

	protected void handlePrepared(MediaPlayer mp) {
		// Cleared first, so the real-video-start check below can fire again for this newly
		// prepared player.
		hasRealVideoStart = false;
		SDKLogger.d(logModule, logTag + "onPrepared(), hasRealVideoStart=" + hasRealVideoStart);
		// The prepared instance replaces the field, so all later calls go to it.
		mediaPlayer = mp;
		state = STATE.PREPARED;
		
		if (preparedListener != null) { // 通知外部prepared事件
			preparedListener.onPrepared(mp);
		}
		SDKLogger.e(logModule, logTag + "onPrepared(), mSeekWhenPrepared=" + seekWhenPrepared);
		// A pending seek (for example 5000 ms) is applied, cleared, and followed by play right
		// away. internalSeekTo puts the state into SEEK_TO and internalPlay then sets it to PLAY,
		// without waiting for seek completion.
		if (seekWhenPrepared > 0) {
			internalSeekTo(seekWhenPrepared);
			seekWhenPrepared = 0;
			internalPlay();
		} else {
			SDKLogger.e(logModule, logTag + "onPrepared(), mTargetState=" + targetState);
			if (targetState == STATE.PAUSE) {
				// 如果prepare已经完成但是用户又按下了暂停，则只把状态切换成pause状态,并不真正调用pause方法使其真正暂停
				state = STATE.PAUSE;
				targetState = null;
			} else {
				// 开始播放
				internalPlay();
				SDKLogger.e(logModule, logTag + "onPrepared(), play()");
			}
		}
		// Real video start is reported here only without uplayer support or when a loaded notify
		// is needed. With urlInfo present, it also needs an ad time of 0: an advTime of 15000
		// skips the call.
		if (!MediaPlayerProxyUtil.isUplayerSupported() || urlInfo.isNeedLoadedNotify()) {
			SDKLogger.e(logModule, logTag + "onPrepared(), videoInfo_null=" + (urlInfo == null));
			if (urlInfo != null) {
				int advTime = urlInfo.getAdvMillis();
				SDKLogger.e(logModule, logTag + "onPrepared(), advTime=" + advTime);
				SDKLogger.e(logModule, logTag + "onPrepared(), hasRealVideoStart=" + hasRealVideoStart);
				if (advTime == 0 && realVideoStartListener != null && !hasRealVideoStart) {
					SDKLogger.e(logModule, logTag + "onPrepared(), mOnRealVideoStartListener=" + realVideoStartListener);
					hasRealVideoStart = true;
					realVideoStartListener.onRealVideoStart();
				}
			} else {
				if (realVideoStartListener != null && !hasRealVideoStart) {
					hasRealVideoStart = true;
					realVideoStartListener.onRealVideoStart();
				}
			}
		}
	}

	/**
	 * Counts the error and reports it with the mediaPlayer field, not mp. Returning true tells
	 * Android's MediaPlayer the error was handled, so its completion listener is not called for
	 * it.
	 */
	protected boolean handleError(MediaPlayer mp, int what, int extra) {
		errorCount++;
		notifyError(mediaPlayer, what, extra);
		return true;
	}

	protected String getVideoUrl() {
		// An empty string, not null, when there is no urlInfo; internalPrepare reports error 1006
		// for it.
		String videoUrl = "";
		if (urlInfo != null) {
			videoUrl = urlInfo.getUrl();
		}
		return videoUrl;
	}

	private void handlePlayerMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case MSG_START:
			internalStart();
			break;

		case MSG_MONITOR:
			monitor();
			break;

		case MSG_PLAY:
		case MSG_PAUSE:
		case MSG_SEEKTO:
			break;

		case MSG_STOP:
			internalStop();
			break;

		// Switches the running player to urlInfo's current URL without preparing it again; nothing
		// happens when urlInfo is null.
		case MSG_SWITCH_VID:
			if(urlInfo != null) {
				switchDataSource(urlInfo.getUrl());
			}
			break;
		default:
			SDKLogger.d("interalHandleMessage: unknown msg " + msg.what);
			break;
		}
	}

	private void internalStart() {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer:internalStart() mCurrentState=" + state);
		// Not ready means no surface, or the cache is not ready for an uncached video; each failed
		// try schedules another one second later.
		if (!isReadyToPlay()) {
			++startRetryCount;
			if (startRetryCount >= 15) {
				SDKLogger.e(logModule, logTag + "NetCache初始化失败,超时15秒，播放失败---" + startRetryCount);
				// The error's extra value is 1 when the surface is missing and 2 when a surface
				// exists, so the cache was the blocker.
				int surfaceIsNull = 0;
				if (null == surfaceHolder) {
					surfaceIsNull = 1;
				} else {
					surfaceIsNull = 2;
				}
				if (errorListener != null) {
					errorListener.onError(this, 9801, surfaceIsNull);
				}
				// Marks the play as failed, which turns off stall detection in monitor until
				// release.
				errorOccurred = true;
			} else {
				handler.sendEmptyMessageDelayed(MSG_START, 1000);
			}
		} else {
			switch (state) {
			case IDLE:
				internalPrepare();
				break;
			// During PREPARING or SEEK_TO, playback is deferred: handlePrepared or the seek-complete
			// listener acts on targetState.
			case PREPARING:
			case SEEK_TO:
				targetState = STATE.PLAY;
				break;
			// A paused or freshly prepared player is simply started.
			case PAUSE:
			case PREPARED:
				internalPlay();
				break;
			// Already playing, so a repeated start does nothing.
			case PLAY:
				break;
			default:
				SDKLogger.d("internalStart: unknown current state " + state);
				break;
			}
		}
	}

	/**
	 * 根据视频url，创建mediaplayer，并设置数据源
	 */
	protected void internalPrepare() {
		try {
			// PREPARING is set before any checks, so seekTo and pause calls that arrive meanwhile
			// are deferred. On the empty-URL path, state stays PREPARING.
			state = STATE.PREPARING;
			String videoUrl = getVideoUrl();
			if (TextUtils.isEmpty(videoUrl)) {
				notifyError(mediaPlayer, 1006, 1);
				return;
			} else {
				// An ad progress above 1000 and below the ad total length turns into a pending
				// seek, applied in handlePrepared.
				if (urlInfo.getAdvProgress() > 1000
						&& urlInfo.getAdvProgress() < urlInfo
						.getAdvTotalLenght()) {
					seekWhenPrepared = urlInfo
							.getCurrentAdvProgress(urlInfo
									.getAdvProgress());
					SDKLogger.d(LOG_MODULE.PLAY_FLOW,
							"internalPrepare -> seek adv, mSeekWhenPrepared="
									+ seekWhenPrepared);
				} else {
					// Any earlier pending seek is dropped when the ad progress is out of range.
					seekWhenPrepared = 0;
					SDKLogger.d(LOG_MODULE.PLAY_FLOW,
							"internalPrepare -> not seek adv.");
				}

				// The previous player is released before a new one is built; a failure there is
				// only printed.
				if (mediaPlayer != null) {
					try {
						mediaPlayer.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mediaPlayer = new MediaPlayerProxy(urlInfo, playerView);
				// The new proxy receives the listeners stored at this moment; a listener set later
				// reaches a player only at the next prepare.
				attachListeners(mediaPlayer);
				applyBufferParams((MediaPlayerProxy) mediaPlayer);
				((MediaPlayerProxy) mediaPlayer)
						.setHLS(urlInfo != null && urlInfo.isHLS);
				SDKLogger.d(LOG_MODULE.PLAY_FLOW, "hd: " + PlayerConfig.getInstance().isAdvEnabled());
				((MediaPlayerProxy) mediaPlayer)
						.setHardwareDecode(PlayerConfig.getInstance().isAdvEnabled());
			
				String decryptKey = VideoInfoHelper.getDrmKey(urlInfo);
				// A DRM key is handed to the proxy only when one exists for this urlInfo.
				if (!TextUtils.isEmpty(decryptKey)) {
					SDKLogger.d("drm_flow", "传给播放器内核层的drmEncrpt");
					((MediaPlayerProxy) mediaPlayer).setDrmKey(decryptKey);
				}
				// Data source, display and stream type are set before prepareAsync, because
				// Android's MediaPlayer expects them before preparation. Completion arrives later
				// through internalPreparedListener and handlePrepared.
				mediaPlayer.setDataSource(videoUrl);

				mediaPlayer.setDisplay(surfaceHolder);

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepareAsync();
				if (preparingListener != null) {
					preparingListener.onPreparing();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer error: " + e.getMessage());
			notifyError(mediaPlayer, 1, 1);
		}
	}

	/**
	 * Sets SEEK_TO before seeking, so monitor reads positions and pause defers until
	 * internalSeekCompleteListener moves the state to PLAY or PAUSE. With no player, only a log is
	 * written and the state is unchanged.
	 */
	protected void internalSeekTo(int time) {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer internalSeekTo, mCurrentState=" + state + " , seekto: " + time);
		if (mediaPlayer == null) {
			SDKLogger.e(logModule, logTag + "internalSeekTo(), mCurrentPlayer == null");
		} else {
			try {
				this.state = STATE.SEEK_TO;
				mediaPlayer.seekTo(time);  
			} catch (Exception e) {
				e.printStackTrace();
				SDKLogger.e(logModule, logTag + "BaseMediaPlayer internalSeekTo, Exception:" + e.toString());
			}
		}
	}



	protected void internalPause() {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer internalPause");
		if (mediaPlayer == null) {
			SDKLogger.e(logModule, logTag + "internalPause(), mCurrentPlayer == null");
		} else {
			try {
				mediaPlayer.pause();
				// State and target change only if pause() did not throw.
				state = STATE.PAUSE;
				targetState = null;
			} catch (Exception e) {
				SDKLogger.e(logModule, logTag + "BaseMediaPlayer internalPause, Exception:" + e.toString());
			}
		}
	}

	private void internalStop() {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer internalStop");
		if (mediaPlayer == null) {
			SDKLogger.e(logModule, logTag + "internalStop(), mCurrentPlayer == null");
		} else {
			try {
				mediaPlayer.stop();
				// IDLE makes the next internalStart run a full internalPrepare.
				state = STATE.IDLE;
				targetState = null;
			} catch (Exception e) {
				SDKLogger.e(logModule, logTag + "BaseMediaPlayer internalStop, Exception:" + e.toString());
			}
		}
	}

	protected void internalRelease() {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer internalRelease");
		// The state, target and pending seek are reset even when there is no player. The field is
		// nulled only if release() succeeds.
		seekWhenPrepared = 0;
		targetState = STATE.IDLE;
		state = STATE.IDLE;
		if (mediaPlayer == null) {
			SDKLogger.e(logModule, logTag + "internalRelease(), mCurrentPlayer == null");
		} else {
			try {
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
				SDKLogger.e(logModule, logTag + "BaseMediaPlayer internalRelease, Exception:" + e.toString());
			}
		}
	}

	private int lastIndex = -1;
	
	/**
	 * Position seen at the previous monitor tick, compared with currentPosition to detect
	 * progress.
	 */
	protected int lastPosition = 0;

	protected int currentPosition = 0;

	/**
	 * Number of consecutive monitor ticks without progress; it drives the quality-change hint at
	 * 10 and the timeout at 20.
	 */
	protected int stallCount = 0;

	private int monitorTicks = 0;

	/**
	 * Each run schedules the next one a second later, except the run that raises the timeout,
	 * which ends the loop until start is called again.
	 */
	private void monitor() {
		++monitorTicks;
		if (monitorTicks >= 60) {
			monitorTicks = 0;
			if (monitorCallback != null) {
				monitorCallback.onMonitor();
			}
			// Logs urlInfo only after at least 1000 ms of playback and only when the vid and a
			// non-empty title are present.
			if (getCurrentPosition() >= 1000 && urlInfo != null && urlInfo.getVid() != null && urlInfo.getTitle() != null && urlInfo.getTitle().length() != 0) {
				SDKLogger.dJustForLogcat(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer: monitor()-->" + urlInfo, true);
			}
		}
		
		// && binds tighter than ||, so this reads: needs-loaded-notify, OR ((ads disabled or
		// JsonHelper unavailable) AND (network mode is not 2 or JsonHelper available)). When it is
		// false, stall detection is skipped and only the next tick is scheduled. It is skipped too once
		// the player reported an error (errorOccurred, cleared by release()): a failed play is no stall.
		if (urlInfo != null && !errorOccurred && (urlInfo.isNeedLoadedNotify()
				|| (PlayConfig.adDisabled || !MediaPlayerProxyUtil.isUplayerSupported())
				&& (PlayConfig.networkMode != 2 || MediaPlayerProxyUtil.isUplayerSupported()))) {
			// A pause, or a pending pause, is never counted as a stall.
			if (state != STATE.PAUSE && targetState != STATE.PAUSE) {
				try {
					if (state == STATE.PLAY
							|| state == STATE.SEEK_TO) {
						// Positions are read only in PLAY or SEEK_TO; in other states the last
						// value is reused. For example, while PREPARING both positions stay 0, so
						// every tick counts as a stall.
						currentPosition = getCurrentPositionSafe();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// While IDLE, counters are left as they are and only the next tick is scheduled.
				if (state == STATE.IDLE && handler != null) {
					handler.sendEmptyMessageDelayed(MSG_MONITOR, 1000);
				} else {

					if (state != STATE.IDLE
							&& currentPosition > lastPosition) {
						// Progress ends any loading phase. A position step above 2000 ms, or any
						// step during SEEK_TO, is not reported. For example, going from 4000 to
						// 5000 reports 5000, but a jump from 4000 to 34000 does not.
						stallCount = 0;
						endLoading();
						if (state != STATE.SEEK_TO
								&& currentPosition - lastPosition <= 2 * 1000
								&& currentPositionUpdateListener != null) {
							currentPositionUpdateListener
									.onCurrentPositionUpdate(currentPosition);
						}
					} else {
						// From the 10th stalled tick on, a quality change is suggested on every
						// tick. The 20th tick raises the timeout and returns without rescheduling.
						++stallCount;
						if (stallCount >= 10) {
							notifyChangeVideoQuality();
						}
						if (stallCount >= 20) {
							notifyTimeout();
							return;
						}
						if (stallCount > 0) {
							// Loading start is announced again on each stalled tick below 20;
							// endLoading later clears it once.
							startLoading();
						}
					}
					// Saved for the next tick's comparison.
					lastPosition = currentPosition;
					if (handler != null) {
						handler.sendEmptyMessageDelayed(MSG_MONITOR, 1000);
					}
				}
			} else { // 暂停状态
				// Pausing resets the stall count and ends any loading phase.
				stallCount = 0;
				endLoading();
				if (handler != null)
					handler.sendEmptyMessageDelayed(MSG_MONITOR, 1000);
			}
		} else {
			if (handler != null)
				handler.sendEmptyMessageDelayed(MSG_MONITOR, 1000);
		}
	}


	private void notifyChangeVideoQuality() {
		if (timeoutListener != null) {
			timeoutListener.onNotifyChangeVideoQuality();
		}
	}

	@Override
	public void setSurfaceCallbackListener(OnSurfaceCallbackListener l) {
		surfaceCallbackListener = l;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {
		SDKLogger.d(logModule, logTag + "surfaceChanged");
		// The latest holder always replaces the stored one here, unlike surfaceCreated.
		this.surfaceHolder = surfaceHolder;
		if (surfaceCallbackListener != null) {
			surfaceCallbackListener.surfaceChanged(surfaceHolder, format,
					width, height);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		SDKLogger.d(logModule, logTag + "surfaceCreated");
		if (this.surfaceHolder == null) {
			this.surfaceHolder = surfaceHolder;
		}
		if (surfaceCallbackListener != null) {
			surfaceCallbackListener.surfaceCreated(surfaceHolder);
		}
		if (surfaceReadyCallback != null) {
			surfaceReadyCallback.onReady();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		SDKLogger.d(logModule, logTag + "surfaceDestroyed");
		// Losing the surface releases the player and returns it to IDLE; playback needs a new
		// surface and another start.
		this.surfaceHolder = null;
		if (surfaceCallbackListener != null) {
			surfaceCallbackListener.surfaceDestroyed(surfaceHolder);
		}
		internalRelease();
	}

	/**
	 * Needs a surface, plus cache readiness unless urlInfo says the video is cached. With no
	 * urlInfo, both are needed.
	 */
	private boolean isReadyToPlay() {

		boolean surfaceOk = (null != surfaceHolder);

		
		boolean cacheOk = CacheManager.getInstance().isCacheReady();

		boolean isAvail = surfaceOk && cacheOk;
		if (urlInfo != null) {
			if (urlInfo.isCached()) {
				// 已缓存的视频只需要surface
				isAvail = surfaceOk;
			} else {
				isAvail = surfaceOk
						&& cacheOk;
			}
		}

		return isAvail;
	}

	@Override
	public void refreshPlayer() {
		// Changes only the recorded state; the player itself is not touched.
		state = STATE.PLAY;
	}

	protected void notifyError(MediaPlayer mp, int opration, int errorModel) {
		// errorOccurred is set even without a listener and stays set until release.
		if (errorListener != null) {
			errorListener.onError(mp, opration, errorModel);
		}
		errorOccurred = true;
	}


	/**
	 * Prepared, error and seek-complete events go through internal listeners so this class can
	 * update its state first. All other stored listeners, null ones included, are passed straight
	 * through. The proxy-only listeners are set only when the player is a MediaPlayerProxy.
	 */
	public void attachListeners(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnPreparedListener(internalPreparedListener);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(internalErrorListener);
		mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
		mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
		mediaPlayer.setOnInfoListener(infoListener);
		if (mediaPlayer instanceof MediaPlayerProxy) {
			((MediaPlayerProxy) mediaPlayer).setOnADPlayListener(adPlayListener);
			((MediaPlayerProxy) mediaPlayer).setOnADCountListener(adCountListener);
			((MediaPlayerProxy) mediaPlayer).setOnNetworkSpeedListener(networkSpeedListener);
			((MediaPlayerProxy) mediaPlayer).setOnNetworkErrorListener(networkErrorListener);
			((MediaPlayerProxy) mediaPlayer).setOnRealVideoStartListener(realVideoStartListener);
			((MediaPlayerProxy) mediaPlayer).setOnLodingStatusListener(loadingStatusListener);
			((MediaPlayerProxy) mediaPlayer).setOnCurrentPositionUpdateListener(currentPositionUpdateListener);
			((MediaPlayerProxy) mediaPlayer).setOnVideoIndexUpdateListener(videoIndexUpdateListener);
			((MediaPlayerProxy) mediaPlayer).setOnTimeoutListener(timeoutListener);
			((MediaPlayerProxy) mediaPlayer).setOnHwDecodeErrorListener(hwDecodeErrorListener);
			((MediaPlayerProxy) mediaPlayer).setOnBufferPercentListener(bufferPercentListener);
			((MediaPlayerProxy) mediaPlayer).setOnSmoothQualitySwitchListener(smoothQualitySwitchListener);
			((MediaPlayerProxy) mediaPlayer).setOnVideoRealIpUpdateListener(realIpUpdateListener);
			((MediaPlayerProxy) mediaPlayer).setOnHttp302DelayListener(http302DelayListener);
			((MediaPlayerProxy) mediaPlayer).setOnDropVideoFramesListener(dropVideoFramesListener);
			((MediaPlayerProxy) mediaPlayer).setOnPreparingListener(preparingListener);
		}
		
	}

	/**
	 * 真正执行play
	 */
	protected void internalPlay() {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer,play()");
		// The state becomes PLAY and the target is cleared even when there is no player to start.
		state = STATE.PLAY;
		targetState = null;
		if (mediaPlayer != null) {
			mediaPlayer.start();
			mediaPlayer.setScreenOnWhilePlaying(true);
		}
	}

	@Override
	public void setScreenSize(int width, int height) {
		// Forwarded to the proxy's setTimeout; any other player ignores it.
		if (mediaPlayer instanceof MediaPlayerProxy) {
			((MediaPlayerProxy)mediaPlayer).setTimeout(width, height);
		}
	}

	@Override
	public int getCurrentPosition() {
		// Refreshes the cached currentPosition. With no player, it returns the last cached value;
		// if the call throws, it returns 0.
		int position = 0;
		try {
			if (mediaPlayer != null) {
				currentPosition = mediaPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
			return position;
		}
		position = currentPosition;
		return position;
	}

	@Override
	public void seekTo(int position) {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "baseMediaPlay seekTo mCurrentState = " + state
				+ ", seekTime = " + position);
		// Seekable states seek at once. IDLE starts a prepare first, and PREPARING only stores the
		// position. Other states ignore the call.
		if (state == STATE.PLAY || state == STATE.PREPARED
				|| state == STATE.PAUSE || state == STATE.SEEK_TO) {
			internalSeekTo(position);
		} else if (state == STATE.IDLE) {
			internalPrepare();
			// prepareAsync returns before preparation completes, so this value replaces any ad
			// seek that internalPrepare stored. For example, seekTo(8000) from IDLE plays from
			// 8000 once prepared.
			seekWhenPrepared = position;
		} else if (state == STATE.PREPARING) {
			seekWhenPrepared = position;
		}
	}

	@Override
	public void pause() {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer Pause() mCurrentState=" + state);
		// While preparing or seeking, the pause is only recorded; handlePrepared or seek
		// completion applies it.
		if (state == STATE.SEEK_TO || state == STATE.PREPARING) {
			targetState = STATE.PAUSE;
		} else {
			internalPause();
		}
	}

	@Override
	public void start() {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer:start()");
		// Clears the retry budget so each start gets its full set of tries.
		startRetryCount = 0;
		if (handler != null) {
			handler.sendEmptyMessage(MSG_START);
			// Removing any pending monitor message before posting keeps a single monitor loop
			// running.
			handler.removeMessages(MSG_MONITOR);
			handler.sendEmptyMessageDelayed(MSG_MONITOR, 1000);
		}
	}

	@Override
	public void stop() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_STOP);
		}
	}

	@Override
	public void release() {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "BaseMediaPlayer:release()");
		
		// Drops every pending message, including start retries and the monitor tick, before the
		// counters are reset.
		handler.removeCallbacksAndMessages(null);
		errorOccurred = false;

		currentPosition = 0;
		lastPosition = 0;
		stallCount = 0;
		monitorTicks = 0;
		// The view's player is released before this class releases its own.
		releaseViewPlayer();
		internalRelease();
	}

	@Override
	public void retryPlayback() {
		if (handler != null) {
			// A switch request not yet handled is replaced, so several quick retries cause one
			// switch.
			handler.removeMessages(MSG_SWITCH_VID);
			Message msg = Message.obtain();
			msg.what = MSG_SWITCH_VID;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Set by notifyError, the internal error listener and the start timeout; cleared only by
	 * release. While set, monitor skips stall detection.
	 */
	boolean errorOccurred = false;

	private void switchDataSource(String url) {
		try{
		if (mediaPlayer != null) {
			((MediaPlayerProxy) mediaPlayer).switchDataSource(url);
		}
		}catch (Exception e) {
			SDKLogger.e(logModule, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Position in milliseconds to seek to once prepared; 0 means no pending seek. Set by
	 * internalPrepare and seekTo, and consumed by handlePrepared.
	 */
	protected int seekWhenPrepared = 0;

	/**
	 * Filled from the prepared player in internalPreparedListener, or set by setVideoSize.
	 */
	protected int videoHeight = 0;

	protected int videoWidth = 0;

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}

	@Override
	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public void setVideoSize(int width, int height) {
		videoHeight = height;
		videoWidth = width;
	}
	
	@Override
	public int getDuration() {
		int duration = 0;
		try {
			// Any exception, including a null player, yields 0.
			duration = mediaPlayer.getDuration();
		} catch (Exception e) {
		}
		return duration;
	}
	
	@Override
	public boolean isPlaying() {
		// Without a player, the recorded state is used instead.
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		} else {
			return state == STATE.PLAY;
		}
	}


	 @Override
	 public void setDisplay(SurfaceHolder holder) {
	 }  

	private MediaPlayer.OnCompletionListener completionListener;

	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

	private MediaPlayer.OnSeekCompleteListener seekCompleteListener;

	private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		this.completionListener = l;
	}

	@Override
	public void setOnBufferingUpdateListener(
			MediaPlayer.OnBufferingUpdateListener l) {
		this.bufferingUpdateListener = l;

	}

	private OnBufferPercentUpdateListener bufferPercentListener;

	@Override
	public void setBufferPercentUpdateListener(OnBufferPercentUpdateListener l) {
		this.bufferPercentListener = l;
	}

	@Override
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		seekCompleteListener = l;

	}

	@Override
	public void setOnVideoSizeChangedListener(
			MediaPlayer.OnVideoSizeChangedListener l) {
		videoSizeChangedListener = l;

	}
	 
	/**
	 * 播放错误监听
	 */
	protected MediaPlayer.OnErrorListener errorListener;

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	private OnCurrentPositionUpdateListener currentPositionUpdateListener;

	@Override
	public void setCurrentPositionUpdateListener(OnCurrentPositionUpdateListener l) {
		currentPositionUpdateListener = l;

	}

	private OnTimeoutListener timeoutListener;

	@Override
	public void setTimeoutListener(OnTimeoutListener l) {
		timeoutListener = l;

	}

	private OnSmoothQualitySwitchListener smoothQualitySwitchListener;

	@Override
	public void setSmoothQualitySwitchListener(OnSmoothQualitySwitchListener l) {
		smoothQualitySwitchListener = l;

	}

	private PreparingListener preparingListener;

	@Override
	public void setPreparingListener(PreparingListener listener) {
		preparingListener = listener;
	}

	public void endLoading() {
		// Guarded by the flag, so onEndLoading fires once per loading phase even when monitor
		// calls this on every progressing tick.
		if (loading) {
			if (loadingStatusListener != null) {
				loadingStatusListener.onEndLoading();
			}
			loading = false;
		}
	}

	private boolean loading = false;

	private void startLoading() {
		loading = true;
		if (loadingStatusListener != null) {
			loadingStatusListener
					.onStartLoading();
		}
	}

	private void notifyTimeout() {
		if (timeoutListener != null) {
			timeoutListener.onTimeOut();
		}
	}

	@Override
	public void clearSurfaceHolder() {
		// isReadyToPlay fails until a surface callback stores a holder again.
		surfaceHolder = null;
	}

	@Override
	public void initListener() {
		// Drops every stored listener and the surface, then calls the superclass release. A player
		// built afterwards gets null listeners until they are set again.
		completionListener = null;
		bufferingUpdateListener = null;
		seekCompleteListener = null;
		videoSizeChangedListener = null;
		errorListener = null;
		timeoutListener = null;
		stateListener = null;
		surfaceHolder = null;
		adPlayListener = null;
		adCountListener = null;
		networkSpeedListener = null;
		networkErrorListener = null;
		loadingStatusListener = null;
		currentPositionUpdateListener = null;
		realVideoStartListener = null;
		monitorCallback = null;
		videoIndexUpdateListener = null;
		hwDecodeErrorListener = null;
		bufferPercentListener = null;
		smoothQualitySwitchListener = null;
		realIpUpdateListener = null;
		dropVideoFramesListener = null;
		http302DelayListener = null;
		infoListener = null;
		preparedListener = null;
		preparingListener = null;
		super.release();
	}

	@Override
	public void changeVideoSize(int weight, int heith) {
		try {
			if (mediaPlayer != null && mediaPlayer instanceof MediaPlayerProxy) {
				((MediaPlayerProxy)mediaPlayer).changeVideoSize(weight, heith);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OnADPlayListener adPlayListener;

	@Override
	public void setAdPlayListener(OnADPlayListener l) {
		adPlayListener = l;

	}
	
	private OnLoadingStatusListener loadingStatusListener;

	@Override
	public void setLoadingStatusListener(OnLoadingStatusListener l) {

		loadingStatusListener = l;
	}
	
	private OnADCountListener adCountListener;

	@Override
	public void setAdCountListener(OnADCountListener adCountListener) {
		this.adCountListener = adCountListener;
	}
	
	private OnNetworkSpeedListener networkSpeedListener;

	@Override
	public void setNetworkSpeedListener(OnNetworkSpeedListener networkSpeedListener) {
		this.networkSpeedListener = networkSpeedListener;
	}
	
	private OnRealVideoStartListener realVideoStartListener;

	@Override
	public void setRealVideoStartListener(OnRealVideoStartListener realVideoStartListener) {
		this.realVideoStartListener = realVideoStartListener;
	}


	private OnVideoIndexUpdateListener videoIndexUpdateListener;

	@Override
	public void setVideoIndexUpdateListener(OnVideoIndexUpdateListener l) {

		videoIndexUpdateListener = l;

	}

	@Override
	public int getBufferedPosition() {
		// Sums AL over every AdvInfo in VAL and multiplies by 1000. For example, ads with AL
		// values 15 and 30 give 45000. It returns 0 without urlInfo or ad info.
		int length = 0;
		int percent = 0;
		if (urlInfo != null) {
			if (urlInfo.videoAdvInfo != null) {
				for (AdvInfo info : urlInfo.videoAdvInfo.VAL) {
					length = length + info.AL;
				}
				percent = length * 1000;
			}
		}
		return percent;
		
	}
	
	private OnHwDecodeErrorListener hwDecodeErrorListener;

	@Override
	public void setHwDecodeErrorListener(OnHwDecodeErrorListener l) {
		hwDecodeErrorListener = l;
	}

	@Override
	public void addPrepareListener(PrepareListener prepareListener) {
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		mediaPlayer.setVolume(leftVolume, rightVolume);
	}
	
	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// The flag is set before handleError, so the next monitor tick already skips stall
			// detection.
			errorOccurred = true;
			return handleError(mp, what, extra);
		}
	};

	/**
	 * The video size is stored before handlePrepared, so the external prepared listener can already
	 * read getVideoWidth and getVideoHeight.
	 */
	private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			videoHeight = mp.getVideoHeight();
			videoWidth = mp.getVideoWidth();
			handlePrepared(mp);
		}
	};

	private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			SDKLogger.e(logModule, logTag + "track_play trackLoad onSeekComplete currentState=" + state
					+ " mTargetState=" + targetState);
			// A pending pause wins over play. An IDLE player, for example one released while
			// seeking, is not restarted. The external listener is told only after the state has
			// been updated.
			if (targetState == STATE.PAUSE) {
				internalPause();
			} else if (state != STATE.IDLE) {
				internalPlay();
				SDKLogger.d(logModule, "trackLoad onSeekComplete play");
			}
			if (seekCompleteListener != null) {
				seekCompleteListener.onSeekComplete(mp);
			}
		}
	};
	
	/**
	 * Incremented by each handleError call.
	 */
	protected int errorCount = 0;

}
