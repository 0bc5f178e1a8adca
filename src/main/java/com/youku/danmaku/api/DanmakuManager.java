/*
 * Shows danmaku over video by fetching them one minute of playback at a time and adding them to
 * the view given through setDanmakuView. The player drives it through updatePlayTime and seek,
 * which turn milliseconds into a minute index and call loadSegment. loadSegment first needs the
 * per-minute distribution string, which loadDistribution fetches once. It then requests only the
 * minutes marked as having data and passes each reply to parseDanmakuJson. All of this state lives
 * in one lazily created instance, where loadedSegments keeps a minute from being fetched twice and
 * distributionGot gates every list request.
 */
package com.youku.danmaku.api;

import android.os.Handler;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.youku.analytics.data.AnalyticsConfig;
import com.youku.danmaku.service.DanmakuApiConfig;
import com.youku.danmaku.service.DanmakuListService;
import com.youku.danmaku.service.DanmakuStatusService;
import com.youku.danmaku.util.DanmakuLog;

import java.util.ArrayList;

import master.flame.danmaku.controller.f;
import master.flame.danmaku.danmaku.a.a.b;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.d;
import master.flame.danmaku.danmaku.model.c;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuManager {
    private static final LOG_MODULE logModule = LOG_MODULE.DANMAKU;
    /**
     * Single shared object created by getInstance on first use, so every caller shares the same
     * loaded minutes and distribution state.
     */
    private static DanmakuManager instance = null;

    private boolean distributionGot = false;
    private boolean active = true;


    private boolean debugEnabled;

    private String videoId;
    private boolean started;
    private int maxLines;

    /**
     * True until the first updatePlayTime call that passes its checks. That call starts the view
     * at the current position and loads the current minute.
     */
    private boolean firstLoad;
    /**
     * Minute last handled by updatePlayTime. It starts at -1 so that minute 0 still triggers a
     * load on the first call.
     */
    private int lastMinute;

    /**
     * One counter shared by list requests for all minutes. A failure retries the same minute until
     * the counter reaches 3, then the counter resets to 0 and that minute stays unloaded.
     */
    private int requestRetries;
    private int statusRetries;
    private Handler handler;
    private int playTimeMs;

    private String userAgent;
    private String appKey ;
    private String clientId;
    private String appVersion ;
    private String accessToken;

    private int currentMinute;
    /**
     * Minutes whose danmaku were added or that the distribution marks as empty. loadSegment does
     * nothing more for any minute listed here.
     */
    private ArrayList<Integer> loadedSegments;
    private DanmakuContext danmakuContext;
    private b danmakuParser = new b();
    private f danmakuView;

    /**
     * Per-minute flags from the status service, read by minute index. It stays null until the
     * first status reply arrives.
     */
    private String distributionData = null;

    private boolean distributionFlagOne=false;
    private boolean distributionFlagTwo=false;
    private boolean distributionFlagThree=false;

    private DanmakuManager() {
      
    	debugEnabled = false;
        started = false;
        maxLines = 12;
        lastMinute = -1;
        firstLoad = true;
        
        loadedSegments = new ArrayList<Integer>();
        handler = new Handler() {
        };
        
        userAgent = Profile.USER_AGENT;
        appKey = "YOUR_DANMAKU_APP_KEY";
        clientId = AnalyticsConfig.clientId;
        appVersion = Profile.APP_VERSION;
        accessToken = Profile.getAccessToken();
        if (accessToken == null) {
            accessToken = "";
        }

        danmakuContext = DanmakuContext.a();
        danmakuContext.a(1.5f);
        DanmakuApiConfig.setDebug(debugEnabled);
        DanmakuLog.setDebugEnabled(debugEnabled);
        DanmakuLog.log("create DanmakuManager, video id: " + videoId);
    }

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static DanmakuManager getInstance() {
        if (instance == null) 
            instance = new DanmakuManager();
        return instance;
    }
    
    public void setDanmakuView(f danmakuView) {
        this.danmakuView = danmakuView;
    }

    /**
     * Returns without effect when there is no view or it fails its a() check, and malformed JSON
     * is only printed. Only the "result" array is handed to danmakuParser, and each parsed item is
     * added to the view in order.
     */
    private void parseDanmakuJson(String json) {
        if (json == null || danmakuView == null || !danmakuView.a())
            return;
        
        JSONObject danmakuObject = null;
        
        if( danmakuParser == null){
        	return;
        }
        
        d danmakuSource = null;

        try {
            danmakuObject = new JSONObject(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        if (danmakuObject != null) {
            if (danmakuObject.has("result")) {
                danmakuSource = danmakuParser.a(danmakuObject
                        .optJSONArray("result"));
            }

            if (danmakuSource != null && danmakuSource.a != null) {
                for (c danmuItem : danmakuSource.a) {
                    danmakuView.a(danmuItem);
                }
            }
            
        }
    }

    /**
     * Acts only while b() is false, so a second pause in a row does nothing. resume below is the
     * mirror case and needs b() to be true.
     */
    public void pause() {
        if (danmakuView != null && danmakuView.a()
                && !danmakuView.b()) {
            danmakuView.e();
            DanmakuLog.log("pause danmaku");
        }
    }

    public void resume() {
        if (danmakuView != null && danmakuView.a()
                && danmakuView.b()) {
            danmakuView.f();
            DanmakuLog.log("resume danmaku");
        }

    }

    public void hide() {
        if (danmakuView != null && danmakuView.isShown()
                && danmakuView.a()) {
            danmakuView.i();
            DanmakuLog.log("danmaku hide");
        }
    }

    /**
     * Ignored until updatePlayTime has set started. For example, 150000 ms gives minute 2: that
     * minute is loaded if needed, then the view is moved to the position in the same call.
     */
    public void seek(int msec) {
        if (danmakuView != null && danmakuView.a()
                && started) {
            DanmakuLog.log("seek to: " + msec / 60000);
            loadSegment(msec / 60000, 1);
            seekDanmakuRunnable run = new seekDanmakuRunnable(msec);
            run.run();
        }
    }

    /**
     * Hides and stops the view, then drops every pending handler message, including queued seek
     * retries, so none of them fires after release.
     */
    public void release() {
        if (danmakuView != null && danmakuView.a()) {
            hide();
            danmakuView.g();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            DanmakuLog.log("release danmaku");
        }
    }

    /**
     * Moves the view to the stored position. While the view's a() check fails, it reposts a new
     * copy of itself through handler every 300 ms.
     */
    class seekDanmakuRunnable implements Runnable {
        int milliseconds;

        public seekDanmakuRunnable(int milliseconds) {
            this.milliseconds = milliseconds;
        }

        public void run() {
            if (danmakuView.a()) {
                danmakuView.a(Long.valueOf(milliseconds));
            } else {
                // view not ready yet, retry later
                if (handler != null)
                    handler.postDelayed(new seekDanmakuRunnable(milliseconds),
                            300l);
            }
        }
    };
    
    /**
     * Does work at most once per playback minute. The first call at 90000 ms gives minute 1,
     * starts the view at 90000 and loads minutes 1 and 2. A later call at 125000 ms gives minute 2
     * and loads minute 3, and further calls within minute 2 return early.
     */
    public void updatePlayTime(int msec) {
        // A position of 0 is ignored, so the view is not started until a nonzero time arrives.
        if (msec == 0)
            return;
        currentMinute = msec / 60000;
        playTimeMs = msec;
        if (lastMinute == currentMinute || danmakuView == null 
                || !danmakuView.a())
            return;
        
        lastMinute = currentMinute;
        if (firstLoad) {
            firstLoad = false;
            danmakuView.a((long) playTimeMs);
            danmakuView.a(Long.valueOf(playTimeMs));
            started = true;
            DanmakuLog.log("start danmaku at: " + playTimeMs);
            loadSegment(currentMinute, 1);
        }

        loadSegment(currentMinute + 1, 1);
    }
    
    /**
     * Checks, in this order, whether the minute is already loaded, whether the distribution is
     * still missing, and whether the minute is marked empty or lies past the data; otherwise it
     * sends a real request. With distribution "0011" and minute 0, the recursion marks minutes 0
     * and 1 as loaded and then requests minute 2.
     */
    private void loadSegment(final int minute, final int step) {
    	DanmakuLog.log("start danmaku request: " + minute);
        if (loadedSegments.contains(minute)) {
        	DanmakuLog.log("danmaku data contained: " + minute);
        } else if(!distributionGot){
        	
        	DanmakuLog.log("danmaku status not got: " + minute);
        	// The status callback calls loadSegment again for this same minute once the
        	// distribution is known.
        	loadDistribution(minute);
        	
		}  else if (distributionData == null || 
				minute >= distributionData.length() || 
				distributionData.charAt(minute) == '0'){
			//distributionData值为1，代表该分钟有弹幕数据，0则为无之
			DanmakuLog.log("No data at: " + minute + ", danmaku distribution: " + distributionData);
            // Marking an empty minute as loaded stops later calls from checking it again. The
            // recursion then moves ahead until it reaches the next minute that has data.
            loadedSegments.add(minute);
            
			if (distributionData != null && (minute+1 < distributionData.length())) {
			loadSegment(minute + 1, step);
			}
			
		} else{
            DanmakuListService request = new DanmakuListService();
            DanmakuListService.ListCallback listener = new DanmakuListService.ListCallback() {

                @Override
                public void onSuccess(String danmakuInfoList) {
                    requestRetries = 0;
                    // The contains check drops a reply for a minute that an earlier reply already
                    // added, so its items are not added to the view twice.
                    if (danmakuInfoList != null && !loadedSegments.contains(minute)) {

                        parseDanmakuJson(danmakuInfoList);
                        loadedSegments.add(minute);
                        DanmakuLog.log("danmaku add: " + minute);
                    }
                }

                @Override
                public void onError() {
                    DanmakuLog.log("danmaku request failed: " + minute);
                    
                    if(!loadedSegments.contains(minute)){
	                    if (requestRetries >= 3) {
	                        requestRetries = 0;
	                    } else {
	                        requestRetries++;
	                        loadSegment(minute, step);
	                    }
                    }
                }
            };
            request.requestList(videoId, minute, step, appKey, clientId, userAgent, appVersion,
                    accessToken, listener);
        }
    }

    /**
     * Fetches the distribution only while none is stored. If one is already stored, it goes
     * straight on to loadSegment.
     */
    private void loadDistribution(final int minute) {
    	DanmakuLog.log("start danmaku status: " + minute + ", mIsDanmakuStatusGot："+distributionGot);
        if (distributionGot) {
            loadSegment(minute, 1);

        } else {
            DanmakuStatusService request = new DanmakuStatusService();
            DanmakuStatusService.StatusCallback listener = new DanmakuStatusService.StatusCallback() {
                @Override
                public void onStatus(String dmDistribution,boolean one,boolean two,boolean three) {
                    // Only the first status reply is stored. Later replies still continue to
                    // loadSegment for their own minute.
                    if(!distributionGot){
                    	distributionGot = true;
                    	distributionFlagOne = one;
                    	distributionFlagTwo = two;
                    	distributionFlagThree = three;
                    	distributionData = dmDistribution;
                    }
                    DanmakuLog.log("danmakuDistribution: "+dmDistribution);
                    statusRetries = 0;
                    
                    loadSegment(minute, 1);
                }

                @Override
                public void onError() {
                	DanmakuLog.log("request danmakuDistribution failed");
                    // If another reply has stored the distribution in the meantime, loading simply
                    // proceeds. Otherwise it retries up to three times, after which the minute
                    // waits for a later call to ask again.
                    if (distributionGot) {
                    	loadSegment(minute, 1);
                    } else if (statusRetries >= 3) {
                        statusRetries = 0;
                    } else {
                        statusRetries++;
                        loadDistribution(minute);
                    }
                }
            };

            request.requestStatus(videoId, appKey, clientId, userAgent,
                    appVersion, accessToken,listener);
        }
    }
}
