/*
 * Connects a scrolling-comment display object, mDanmakuView, to playback. It tracks the position
 * by minute, fetches comment data from remote services one minute at a time, and passes parsed
 * entries to that object. List requests wait for a status request, made once per video, that
 * returns a per-minute distribution string; minutes marked '0' are never requested.
 * mDanmakuRequestList records minutes already loaded or known to be empty, and is checked before
 * any request or add. Incoming data is dropped until startDanmaku has built mDanmakuParser, and
 * reset clears all per-video state so the instance can serve another video.
 */
package com.youku.phone.player.meizu.danmaku.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.draralor.utils.Profile;
import com.youku.analytics.data.AnalyticsConfig;
import com.youku.phone.player.meizu.R;
import com.youku.phone.player.meizu.YoukuApplication;
import com.youku.phone.player.meizu.danmaku.service.GetDanmakuListService;
import com.youku.phone.player.meizu.danmaku.service.GetDanmakuStatusService;
import com.youku.phone.player.meizu.danmaku.service.SendDanmakuService;
import com.youku.phone.player.meizu.danmaku.service.ServiceDomain;
import com.youku.phone.player.meizu.danmaku.statistics.StatisticsManager;
import com.youku.phone.player.meizu.danmaku.util.Log;
import com.youku.phone.player.meizu.danmaku.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.controller.f;
import master.flame.danmaku.danmaku.a.a.b;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.a_2;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.d;
import master.flame.danmaku.danmaku.model.android.i;
import master.flame.danmaku.danmaku.model.c;
import master.flame.danmaku.danmaku.model.e;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuManager {

	/**
	 * Base text size before density scaling; at density 3.0 the drawn size is 18 * (3.0 - 0.6) =
	 * 43.2.
	 */
	private static final int TEXTSIZE = 18;
	private f mDanmakuView;
	// 当前的分钟数
	private int mCurrentPositionInMin;
	// 上一次请求的分钟数
	private int mPreviousPositionInMin = -1;
	// 是否为第一个请求
	private boolean mIsFirstRequest = true;
	// 是否第一次打开弹幕
	private boolean mIsFirstOpen = true;
	// 是否开始显示弹幕
	private boolean mIsStarted = false;
	/**
	 * Built by DanmakuContext.a() in every constructor and handed to mDanmakuView together with
	 * the parser in startDanmaku.
	 */
	private DanmakuContext mDanmakuContext;
	/**
	 * Null until startDanmaku runs; sendDanmaku and addDanmaku do nothing while it is null.
	 */
	private b mDanmakuParser;

	private boolean mIsDebug = false;
	private String mVideoId;
	private String mAccessToken; // token
	private String mCookie;
	private String mUserId;
	private String mPid;
	private String mGuid;
	private String mUserAgent;
	private String mClientVer;
	private boolean mIsUserShutUp; // 是否禁言
	private boolean mIsDanmakuEnabled; // 弹幕开关是否打开
	private boolean mIsDanmakuHidden; // 弹幕是否要隐藏
	/**
	 * One character per minute of video; getDanmakuList skips any minute whose character is '0' or
	 * that lies past the end of the string.
	 */
	private String mDanmakuDistribution; // 每分钟是否有弹幕的分布
	// 是否已经获取弹幕状态
	private boolean mIsDanmakuStatusGot = false;
	// 当前的毫秒数
	private int mCurrentPositionInMS;
	// 请求弹幕内容失败次数
	private int mDanmakuListRequestFailureCount;
	// 请求弹幕状态失败次数
	private int mDanmakuStatusRequestFailureCount;
	// 已请求的分钟列表
	private ArrayList<Integer> mDanmakuRequestList = new ArrayList<Integer>();
	// test
	private final static String mFakeJson = "{ \"count\": 1,"
			+ "\"msg\": \"success\"," + "\"result\": ["
			+ "{\"playat\": 3000," + "\"content\": \"ceshi\","
			+ " \"propertis\": \"" + "\"}]" + "}";
	private InputStream mInputStream;

	/*
	 * danmaku size
	 */
	private int mTextSize;
	/**
	 * Screen density read from the Context; stays 0 if this first constructor gets a null context
	 * or null resources.
	 */
	private float mDensity;

	/**
	 * Unlike the other two constructors, this one also passes an i instance and the overlap map
	 * below to mDanmakuContext.
	 */
	public DanmakuManager(Context context, String baseUrl, String videoId,
			String accessToken, f danmakuView,
			InputStream inputStream, boolean isDebug) {
		this.mUserAgent = Profile.USER_AGENT;
		this.mPid = "YOUR_PID";
		this.mGuid = AnalyticsConfig.guid;
		this.mVideoId = videoId;
		this.mDanmakuView = danmakuView;
		this.mClientVer = Profile.APP_VERSION;
		this.mAccessToken = accessToken;
		this.mInputStream = inputStream;

		// Keys 1 and 5 are mapped to true and given to mDanmakuContext.a.
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);

		mDanmakuContext = DanmakuContext.a();
		mDanmakuContext.a(1.5f);
		mDanmakuContext.a(new i(), null);
		mDanmakuContext.a(overlappingEnablePair);

		this.mIsDebug = isDebug;
		ServiceDomain.setDebug(false);

		mTextSize = TEXTSIZE;
		if (context != null && context.getResources() != null) {
			mDensity = context.getResources().getDisplayMetrics().density;
		}
		Log.setDebug(mIsDebug);
		Log.d("create DanmakuManager, video id: " + mVideoId);
	}

	public DanmakuManager(String videoId, String accessToken,
			f danmakuView, Context context) {
		this.mUserAgent = Profile.USER_AGENT;
		this.mPid = "YOUR_PID";
		this.mGuid = AnalyticsConfig.guid;
		this.mClientVer = Profile.APP_VERSION;
		this.mVideoId = videoId;
		this.mDanmakuView = danmakuView;
		this.mAccessToken = accessToken;
		mDanmakuContext = DanmakuContext.a();
		mDanmakuContext.a(1.5f);
		ServiceDomain.setDebug(mIsDebug);

		mTextSize = TEXTSIZE;
		mDensity = context.getResources().getDisplayMetrics().density;
		Log.setDebug(mIsDebug);
		Log.d("create DanmakuManager, video id: " + mVideoId);

	}

	public DanmakuManager(String videoId, String accessToken,
			f danmakuView, boolean isDebug, Context context) {
		this.mUserAgent = Profile.USER_AGENT;
		this.mPid = "YOUR_PID";
		this.mGuid = AnalyticsConfig.guid;
		this.mClientVer = Profile.APP_VERSION;
		this.mVideoId = videoId;
		this.mDanmakuView = danmakuView;
		this.mAccessToken = accessToken;
		mDanmakuContext = DanmakuContext.a();
		mDanmakuContext.a(1.5f);
		this.mIsDebug = isDebug;
		ServiceDomain.setDebug(mIsDebug);

		mTextSize = TEXTSIZE;
		mDensity = context.getResources().getDisplayMetrics().density;
		Log.setDebug(mIsDebug);
		Log.d("create DanmakuManager, video id: " + mVideoId);

	}

	public void setCookie(String cookie) {
		this.mCookie = cookie;
	}

	public void setAccessToken(String accessToken) {
		this.mAccessToken = accessToken;
	}

	/**
	 * Used only to post delayed seek retries; release removes anything still pending on it.
	 */
	private Handler mDanmakuHandler = new Handler() {
	};

	/**
	 * 解析JSON数据，构建Danmaku
	 */
	private b createParser(String jsonArray) {
		// A null input falls back to mFakeJson, so the parser always has some data to build from.
		if (jsonArray == null) {
			jsonArray = mFakeJson;
		}
		a_2 loader = master.flame.danmaku.danmaku.loader.a.a.b();
		// A parse failure is only printed; the parser is still built from whatever loader.a() then
		// returns.
		try {
			loader.a(jsonArray);
		} catch (IllegalDataException e) {
			e.printStackTrace();
		}
		Log.d("createParser jsonArray = " + jsonArray);
		b parser = new b();
		parser.a(loader.a());
		return parser;
	}
	

	/**
	 * 发送某个时间点的弹幕
	 */
	public void sendDanmaku(String content, int position, int color, int size,
			String accessToken) {
		// Sending needs the display shown, mDanmakuView.a() true and a parser, so nothing is sent
		// before startDanmaku.
		if (mDanmakuView != null && mDanmakuView.isShown() && mDanmakuView.a()
				&& mDanmakuParser != null) {
			c danmaku = mDanmakuContext.t
					.a(position);
			// If no entry can be made for this position, it returns before the stored token is
			// replaced.
			if (danmaku == null) {
				return;
			}
			this.mAccessToken = accessToken;
			danmaku.b_3 = getDanmukuDrawableContent(content);
			danmaku.m = 1;
			// Forces full alpha: a color of 0x00FF00 becomes 0xFF00FF00.
			int alphaFF = 0xff000000 | color;
			danmaku.e = alphaFF;
			float displayTextSize = this.mTextSize * (mDensity - 0.6f);
			danmaku.j = displayTextSize;
			danmaku.l = 12;
			// The entry time is set 100 ms past the current display time, and the same value is
			// sent to the server below.
			danmaku.a = mDanmakuView.getCurrentTime() + 100;
			danmaku.h = 0;
			// The entry is shown locally before the send, and the send has no callback, so it
			// stays visible even if the request fails.
			mDanmakuView.a(danmaku);
			// 发送情况无回调
			String responseContent = "{\"pos\":"
					+ Utils.getDanmakuPositionInServer(position) + ",\"size\":"
					+ Utils.getDanmakuTextSizeInServer(size)
					+ ",\"effect\":0,\"color\":"
					+ Utils.getUnsignedInt(color) + "}";

			SendDanmakuService service = new SendDanmakuService();
			service.sendDanmaku(mVideoId, String.valueOf(danmaku.a), content,
					responseContent, mPid, mGuid, mUserAgent, mClientVer,
					mAccessToken, null);
			Log.d("mPid = " + mPid + "  mGuid = " + mGuid + "  mUserAgent = "
					+ mUserAgent
					+ "  mVideoId = " + mVideoId + "  content = " + content
					+ "  danmaku.time = " + danmaku.a);
		}
	}

	/**
	 * 添加弹幕
	 */
	private void addDanmaku(String danmakuList) {
		if (danmakuList == null) {
			return;
		}
		if (mDanmakuView == null || !mDanmakuView.a()
				|| mDanmakuParser == null) {
			return;
		}
		JSONObject jsonObject = null;
		// Malformed JSON leaves jsonObject null, so nothing is added.
		try {
			jsonObject = new JSONObject(danmakuList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 多个弹幕数据
		d danmakuData = null;
		if (jsonObject != null) {
			if (jsonObject.has("result")) {
				danmakuData = mDanmakuParser.a(jsonObject
						.optJSONArray("result"));
			}
			if (danmakuData != null && danmakuData.a != null) {
				for (c danmaku : danmakuData.a) {
					danmaku.h = 0;
					// Entries whose v equals mUserId get the send mark image in front of their
					// text; isSameString never matches null or empty ids.
					if (isSameString(mUserId, danmaku.v)) {
						danmaku.b_3 = getDanmukuDrawableContent((String) danmaku.b_3);
					}
					// h is reset to 0 for every entry, and only entries with e equal to -1
					// (0xFFFFFFFF) get 0x1a000000.
					if (danmaku.e == -1) {
						danmaku.h = 0x1a000000;
					}
					float displayTextSize = this.mTextSize * (mDensity - 0.6f);
					danmaku.j = displayTextSize;
					danmaku.l = 12;
					mDanmakuView.a(danmaku);
				}
			}
		}
	}

	/**
	 * 弹幕是否已经暂停
	 */
	public boolean isPaused() {
		return mDanmakuView != null ? mDanmakuView.b() : false;
	}

	/**
	 * 弹幕是否显示
	 */
	public boolean isShown() {
		return (mDanmakuView != null && mDanmakuView.a()) ? mDanmakuView
				.isShown() : false;
	}

	public void pauseDanmaku() {
		// The isPaused check keeps e() from being called on an already paused display.
		if (mDanmakuView != null && mDanmakuView.a() && !isPaused()) {
			mDanmakuView.e();
			Log.d("pause danmaku");
		}
	}

	public void resumeDanmaku() {
		if (mDanmakuView != null && mDanmakuView.a()) {
			// f() is called only when b() reports a pause, so resuming a running display does
			// nothing.
			if (mDanmakuView.b()) {
				mDanmakuView.f();
				Log.d("resume danmaku");
			}
		}
	}

	public void showDanmaku() {
		if (mDanmakuView != null && !mDanmakuView.isShown()
				&& mDanmakuView.a()) {
			mDanmakuView.h();
			Log.d("danmaku show");
		}
	}

	public void hideDanmaku() {
		if (mDanmakuView != null && mDanmakuView.isShown()
				&& mDanmakuView.a()) {
			mDanmakuView.i();
			Log.d("danmaku hide");
		}
	}

	/**
	 * 拖动进度条
	 * 
	 * @param milliSeconds 目标位置的毫秒数
	 */
	public void seekTo(final int milliSeconds) {
		// Seeking is ignored until onPositionChanged has started the display and set mIsStarted.
		if (mDanmakuView != null && mDanmakuView.a() && mIsStarted) {
			Log.d("seek to: " + milliSeconds / 60000);
			// 获取seek所在分钟的数据
			getDanmakuList(milliSeconds / 60000, 1);
			// seek后去拿弹幕
			new seekDanmakuRunnable(milliSeconds).run();
		}
	}

	/**
	 * Applies a seek and, while mDanmakuView.a() is false, reposts a fresh copy of itself every
	 * 300 ms until it succeeds or release clears the handler.
	 */
	class seekDanmakuRunnable implements Runnable {
		int milliseconds;

		public seekDanmakuRunnable(int seconds) {
			this.milliseconds = seconds;
		}

		@Override
		public void run() {
			if (mDanmakuView.a()) {
				mDanmakuView.a(Long.valueOf(milliseconds));
			} else {
				if (mDanmakuHandler != null) {
					mDanmakuHandler.postDelayed(new seekDanmakuRunnable(
							milliseconds), 300);
				}
			}
		}
	};

	public void reset(String videoId, String accessToken) {
		this.mVideoId = videoId;
		this.mAccessToken = accessToken;
		this.mIsUserShutUp = false;
		this.mIsDanmakuEnabled = false;
		this.mIsDanmakuHidden = false;
		this.mDanmakuDistribution = null;
		this.mIsDanmakuStatusGot = false;
		this.mCurrentPositionInMin = 0;
		this.mPreviousPositionInMin = -1;
		this.mCurrentPositionInMS = 0;
		this.mDanmakuListRequestFailureCount = 0;
		this.mDanmakuStatusRequestFailureCount = 0;
		this.mIsFirstRequest = true;
		this.mIsFirstOpen = true;
		this.mIsStarted = false;
		// A new list object, not a cleared one, lets callbacks from requests made before the reset
		// see that the list changed and drop their data.
		this.mDanmakuRequestList = new ArrayList<Integer>();
		Log.d("reset DanmakuManager, video id: " + mVideoId);
	}

	public void release() {
		if (mDanmakuView != null && mDanmakuView.a()) {
			hideDanmaku();
			// Pending seek retries are removed afterwards so none run against the released
			// display.
			mDanmakuView.g();
			if (mDanmakuHandler != null) {
				mDanmakuHandler.removeCallbacksAndMessages(null);
			}
			Log.d("release danmaku");
		}
	}

	/**
	 * 获取播放进度，并为弹幕加载做准备
	 * 
	 * @param pos 播放位置的毫秒数
	 */
	public void onPositionChanged(int pos) {
		// A position of 0 is ignored entirely, so playback at the very start does not trigger the
		// first request.
		if (pos == 0) {
			return;
		}
		// For example, pos 125000 gives minute 2.
		mCurrentPositionInMin = pos / 60000;
		mCurrentPositionInMS = pos;
		// Requests are made only when the minute changes, not on every position update.
		if (mPreviousPositionInMin == mCurrentPositionInMin) {
			return;
		}
		if (mDanmakuView != null && mDanmakuView.a()) {
			mPreviousPositionInMin = mCurrentPositionInMin;
			// 发送第一次弹幕请求
			if (mIsFirstRequest) {
				mIsFirstRequest = false;
				mDanmakuView.a(mCurrentPositionInMS);
				mDanmakuView.a(Long.valueOf(mCurrentPositionInMS));
				mIsStarted = true; // 开始显示弹幕
				Log.d("start danmaku at: " + mCurrentPositionInMS);
				getDanmakuList(mCurrentPositionInMin, 1);
			}
			// 请求下一分钟的数据
			getDanmakuList(mCurrentPositionInMin + 1, 1);
		}
	}

	/**
	 * 打开弹幕
	 */
	public void startDanmaku() {
		if (mDanmakuView == null) {
			return;
		}
		// 暂未提供弹幕list, 使用假数据
		if (mIsFirstOpen) {
			// Cleared here so later openDanmaku calls only show the display instead of rebuilding
			// the parser.
			mIsFirstOpen = false;
		}
		// The parser is seeded with the same inline JSON as mFakeJson; real entries arrive later
		// through addDanmaku.
		String jsonArray = "{ \"count\": 1," + "\"msg\": \"success\","
				+ "\"result\": [" + "{\"playat\": 3000,"
				+ "\"content\": \"ceshi\"," + " \"propertis\": \"\"}]}";
		mDanmakuParser = createParser(jsonArray);
		if (mDanmakuParser != null) {
			mDanmakuParser.a(mTextSize);
		}
		mDanmakuView.setCallback(new master.flame.danmaku.controller.c.a() {
			@Override
			public void updateTimer(e timer) {
			}

			@Override
			public void drawingFinished() {
			}

			@Override
			public void danmakuShown(c danmaku) {
			}

			@Override
			public void prepared() {
			}
		});
		// Hands the parser and the shared context to the display.
		mDanmakuView.a(mDanmakuParser, mDanmakuContext);
	}

	/**
	 * 点击弹幕开关，打开或关闭弹幕
	 */
	public void openDanmaku(Context context) {
		if (this.mDanmakuView != null) {
			// The first open builds everything via startDanmaku; later opens only show the display
			// again.
			if (!mIsFirstOpen) {
				showDanmaku();
			} else {
				startDanmaku();
			}
			if (context != null) {
				StatisticsManager.getInstance(context.getApplicationContext())
						.danmakuSwitchClickTrack(mVideoId, mUserId, true);
			}
			Log.d("open danmaku");
		}

	}

	public void closeDanmaku(Context context) {
		// Only hides the display; position tracking and data requests go on as before.
		hideDanmaku();
		if (context != null) {
			StatisticsManager.getInstance(context.getApplicationContext())
					.danmakuSwitchClickTrack(mVideoId, mUserId, false);
		}
		Log.d("close danmaku");
	}

	/**
	 * 从服务器请求弹幕数据
	 * 
	 * @param startMinute 起始分钟
	 * @param minuteCount 请求的分钟数
	 */
	private void getDanmakuList(final int startMinute, int minuteCount) {
		Log.d("start danmaku request: " + startMinute);
		// A minute already loaded, or already marked empty, is never requested again.
		if (mDanmakuRequestList.contains(startMinute)) {
			Log.d("danmaku data contained: " + startMinute);
			return;
		}
		// Without the status, nothing is known about which minutes have data, so the status is
		// fetched first and that call retries this minute afterwards.
		if (!mIsDanmakuStatusGot) {
			Log.d("danmaku status not got: " + startMinute);
			getDanmakuStatus(startMinute);
			return;
		}
		if (mDanmakuDistribution == null
				|| startMinute >= mDanmakuDistribution.length()
				|| mDanmakuDistribution.charAt(startMinute) == '0') {
			Log.d("No data at: " + startMinute + ", danmaku distribution: "
					+ mDanmakuDistribution);
			// 记录该分钟，防止重复请求
			mDanmakuRequestList.add(startMinute);
			// Walks forward over empty minutes: with distribution "1001" and minute 1, minutes 1
			// and 2 are marked and minute 3 is requested.
			if (mDanmakuDistribution != null
					&& startMinute + 1 < mDanmakuDistribution.length())
				getDanmakuList(startMinute + 1, minuteCount);
			return;
		}
		// The list object is captured so the success callback can detect a reset that happened
		// while the request was in flight.
		final ArrayList<Integer> requestList = mDanmakuRequestList;
		GetDanmakuListService getDanmakuListService = new GetDanmakuListService();
		getDanmakuListService.getDanmakuList(mVideoId, startMinute,
				minuteCount, mPid, mGuid, mUserAgent, mClientVer, mAccessToken,
				new GetDanmakuListService.IGetDanmakuListCallback() {

					@Override
					public void onSuccess(String danmakuList) {
						Log.d("danmakuList = " + danmakuList);
						mDanmakuListRequestFailureCount = 0;
						// Data is added only if no reset has replaced the list and no other
						// response has already added this minute.
						if (danmakuList != null && requestList == mDanmakuRequestList
								&& !mDanmakuRequestList.contains(startMinute)) {
							addDanmaku(danmakuList);
							mDanmakuRequestList.add(startMinute);
							Log.d("danmaku add: " + startMinute);
						}
					}

					@Override
					public void onFailure() {
						Log.d("danmaku request failed: " + startMinute);
						// A single failure counter is shared across all minutes, so failures for
						// different minutes add to the same count.
						if (!mDanmakuRequestList.contains(startMinute)) {
							// 请求失败最多重试3次
							if (mDanmakuListRequestFailureCount >= 3) {
								mDanmakuListRequestFailureCount = 0;
							} else {
								mDanmakuListRequestFailureCount++;
								getDanmakuList(startMinute, minuteCount);
							}
						}
					}
				});
	}

	/**
	 * 获取服务器的弹幕分布，弹幕开关，禁言状态
	 * 
	 * @param startMinute 起始分钟
	 */
	private void getDanmakuStatus(final int startMinute) {
		// 全局只获取一次弹幕数据
		if (mIsDanmakuStatusGot) {
			// Once the status is known, this goes straight on to the list request.
			getDanmakuList(startMinute, 1);
		} else {
			GetDanmakuStatusService getDataService = new GetDanmakuStatusService();
			getDataService.getDanmakuStatus(mVideoId, mPid, mGuid, mUserAgent,
					mClientVer, mAccessToken,
					new GetDanmakuStatusService.IGetDanmakuStatusCallback() {
						@Override
						public void onSuccess(String danmakuDistribution,
								boolean isUserShutUp,
								boolean isDanmakuEnabled,
								boolean isDanmakuHidden) {
							// Only the first successful status is stored; later successes still go
							// on to request their minute.
							if (!mIsDanmakuStatusGot) {
								mIsDanmakuStatusGot = true;
								mIsUserShutUp = isUserShutUp;
								mIsDanmakuEnabled = isDanmakuEnabled;
								mIsDanmakuHidden = isDanmakuHidden;
								mDanmakuDistribution = danmakuDistribution;
							}
							mDanmakuStatusRequestFailureCount = 0;
							getDanmakuList(startMinute, 1);
							Log.d("danmakuDistribution: "
									+ danmakuDistribution);
						}

						@Override
						public void onFailure() {
							Log.d("request danmakuDistribution failed");
							// If another request already got the status, this failure is ignored
							// and the list request goes ahead.
							if (mIsDanmakuStatusGot)
								getDanmakuList(startMinute, 1);
							else {
								// 请求失败最多重试3次
								if (mDanmakuStatusRequestFailureCount >= 3) {
									mDanmakuStatusRequestFailureCount = 0;
								} else {
									mDanmakuStatusRequestFailureCount++;
									getDanmakuStatus(startMinute);
								}
							}
						}
					});
		}
	}

	/**
	 * 创建弹幕的内容
	 */
	private SpannableStringBuilder createSpannable(Drawable drawable,
			String source) {
		String meizuMarkStr = "meizuMark";
		SpannableStringBuilder spannable = new SpannableStringBuilder(
				meizuMarkStr);
		ImageSpan span = new ImageSpan(drawable);
		// The image span covers the placeholder text, so the drawable is drawn in its place ahead
		// of the appended source text.
		spannable.setSpan(span, 0, meizuMarkStr.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 将这段文本替换成bitmap
		spannable.append(source);
		return spannable;
	}

	/**
	 * 自己发的弹幕添加标识
	 */
	private SpannableStringBuilder getDanmukuDrawableContent(String source) {
		SpannableStringBuilder spannable = null;
		// Returns null when the drawable cannot be loaded, and callers then store null as the
		// entry text.
		Drawable drawable = YoukuApplication.getContext().getDrawable(
				R.drawable.send_mark);
		if (drawable != null) {
			// Fixed 55 by 55 pixel bounds, not scaled by density.
			drawable.setBounds(0, 0, 55, 55);
			spannable = createSpannable(drawable, source);
		}
		return spannable;
	}

	private boolean isSameString(String first, String second) {
		// True only when both strings are non-null, non-empty and equal.
		if (first != null && !first.equals("") && second != null
				&& !second.equals("") && first.equals(second)) {
			return true;
		}
		return false;
	}

	public void onDestroy() {
		// After this, each method that checks mDanmakuView for null does nothing.
		if (mDanmakuView != null) {
			mDanmakuView.setCallback(null);
			mDanmakuView = null;
		}
	}
}
