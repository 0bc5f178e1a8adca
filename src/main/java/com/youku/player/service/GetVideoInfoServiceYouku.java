/*
 * Fetches playback data for one video from the UPS service and turns the response into the
 * player's VideoUrlInfo model. getVideoUrlInfo builds the request through createPlay, which also
 * registers anti-theft parameters on the GetUps instance, then starts an asynchronous call. The
 * result callback either fills mException or stores mVideoInfo, and then posts message 0 or 1 to
 * the Handler. The Handler calls onFailed, or runs parseVideoInfo and then onSuccess. Listener,
 * target VideoUrlInfo and exception are instance fields, so a second call before the first result
 * arrives overwrites them.
 */
package com.youku.player.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.network.UpsHttpTask;
import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.ut.device.UTDevice;
import com.youku.analytics.utils.Tools;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.player.base.GoplayException;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.IVideoInfoCallBack;
import com.youku.player.goplay.ItemSeg;
import com.youku.player.goplay.Language;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PayInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.util.PlayerUtil;
import com.youku.service.util.YoukuUtil;
import com.youku.upsplayer.GetUps;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fee;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.util.AntiTheftChainUtUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class GetVideoInfoServiceYouku implements NetService {
    private static final String TAG = "GetVideoInfoServiceYouku";

    private Context mContext;
    private GetUps mUps;
    /**
     * One exception object is reused for every request, so fields set by an earlier failure stay
     * set unless a later failure overwrites them.
     */
    private GoplayException mException;
    private VideoInfo mVideoInfo;
    private VideoUrlInfo mVideoUrlInfo;
    private IVideoInfoCallBack mListener;
    /**
     * Built without an explicit Looper, so messages are handled on the thread whose Looper was
     * current when this instance was created. what 0 reports mException as a failure; what 1
     * parses mVideoInfo and reports success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    mListener.onFailed(mException);
                }
                break;
                case 1: {
                    Logger.d("PlayFlow", "获取正片信息成功");
                    // Parsing must finish before onSuccess so the listener receives a fully
                    // populated mVideoUrlInfo.
                    parseVideoInfo(mVideoInfo);
                    mListener.onSuccess(mVideoUrlInfo);
                }
                break;
            }
        }
    };

    public GetVideoInfoServiceYouku(Context mContext) {
        this.mContext = mContext;
        this.mException = new GoplayException();
    }

    public void getVideoUrlInfo(PlayVideoInfo videoInfo, VideoUrlInfo videoUrlInfo, Map<String, String> adInfo, IVideoInfoCallBack mListener) {
        this.mListener = mListener;
        this.mVideoUrlInfo = videoUrlInfo;
        // A fresh GetUps is created on each call, and it must be assigned before createPlay runs,
        // because createPlay stores the anti-theft parameters on mUps.
        mUps = new GetUps(mContext, new UpsHttpTask());


        NetworkParameter networkParameter = new NetworkParameter();
        networkParameter.connect_timeout = 10 * 1000;
        networkParameter.read_timeout = 10 * 1000;
        networkParameter.cookie = "";
        networkParameter.userAgent = Profile.User_Agent;
        // Converts the player's request model into the UPS request model, and as a side effect
        // configures mUps.
        com.youku.upsplayer.request.PlayVideoInfo playVideoInfo = createPlay(videoInfo);

        mUps.getUrlInfo(playVideoInfo, adInfo, networkParameter, new com.youku.upsplayer.IVideoInfoCallBack() {
            @Override
            public void onGetVideoInfoResult(VideoInfo videoInfo, ConnectStat connectStat) {
                // A null connectStat is reported as a failure with HTTP status 101 and no error
                // code.
                if (connectStat != null) {
                    // A ckey error is logged whether or not the request succeeded.
                    if (connectStat.utMsg != null && connectStat.utMsg.isCkeyError) {
                        AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal,
                                AntiTheftChainUtLogType.CKEYERROR,
                                connectStat.utMsg);
                    }

                    if (connectStat.connect_success) {
                        // The connection worked but the server returned an error payload, so its
                        // code, note and link are copied into the exception.
                        if (videoInfo.getError() != null) {
                            String log = "";
                            log += "videoInfo err code=" + videoInfo.getError().code + "\r\n";
                            log += ("videoInfo err note=" + videoInfo.getError().note + "\r\n");
                            log += ("videoInfo err link=" + videoInfo.getError().link + "\r\n");
                            Logger.e(TAG, "ups videoInfo 获取失败:" + log);

                            PlayError err = videoInfo.getError();
                            mException.setVideoUrlInfo(mVideoUrlInfo);
                            mException.setHttpStatus(connectStat.response_code);
                            mException.setErrorCode(err.code);
                            mException.setErrorInfo(err.note);
                            mException.setErrorLink(err.link);
                            mException.setConnectStat(connectStat);
                            handler.sendEmptyMessage(0);
                        } else {
                            Logger.d(TAG, "ups get videoInfo success----videoInfo:" + videoInfo);
                            // mVideoInfo is stored before the message is posted, because the
                            // Handler reads it when handling what 1.
                            mVideoInfo = videoInfo;
                            mVideoUrlInfo.antiTheaftBean = connectStat.utMsg;
                            handler.sendEmptyMessage(1);
                        }

                    } else {
                        String log = "";
                        log += "connect result=" + connectStat.connect_success + "\r\n";
                        log += "connect response=" + connectStat.response_code + "\r\n";
                        log += "connect msg=" + connectStat.errMsg + "\r\n";
                        log += "connect time=" + connectStat.connect_time + "\r\n";
                        log += "read time=" + connectStat.read_time;
                        Logger.e(TAG, "ups 连接失败:" + log);

                        mException.setVideoUrlInfo(mVideoUrlInfo);
                        mException.setHttpStatus(connectStat.response_code);
                        mException.setErrorCode(connectStat.response_code);
                        mException.setErrorMsg(connectStat.errMsg);
                        mException.setConnectStat(connectStat);
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    mException.setVideoUrlInfo(mVideoUrlInfo);
                    mException.setHttpStatus(101);
                    handler.sendEmptyMessage(0);
                }
            }
        });

    }

    public com.youku.upsplayer.request.PlayVideoInfo createPlay(PlayVideoInfo playVideoInfo) {
        // Converts to whole seconds, e.g. 12345678 ms becomes "12345".
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String cip = PlayerUtil.getIp();

        AntiTheftChainParam antiTheftChainParam = new AntiTheftChainParam();
        antiTheftChainParam.setAntiTheftChainClientType(AntiTheftChainClientType.External);

        antiTheftChainParam.setServerEnv(0);
        antiTheftChainParam.setCcode("010101500003");
        antiTheftChainParam.setClientIP(cip);
        antiTheftChainParam.setClientTs(timeStamp);
        antiTheftChainParam.setContext(mContext);
        antiTheftChainParam.setVid(playVideoInfo.getVid());
        antiTheftChainParam.setUtid(UTDevice.getUtdid(mContext));

        // Throws if mUps is still null, so createPlay is only usable after getVideoUrlInfo has
        // assigned mUps.
        mUps.setAntiTheftChainParam(antiTheftChainParam);

        com.youku.upsplayer.request.PlayVideoInfo videoUtil = new com.youku.upsplayer.request.PlayVideoInfo();
        // Request fields are read back from the anti-theft parameter, so the request and the
        // parameter carry the same vid, IP, timestamp and ccode.
        videoUtil.vid = antiTheftChainParam.getVid();
        videoUtil.client_ip = antiTheftChainParam.getClientIP();
        videoUtil.client_ts = antiTheftChainParam.getClientTs();
        videoUtil.ccode = antiTheftChainParam.getCcode();
        // The utdid is passed through YoukuUtil.getTextEncoder before it is sent, unlike the other
        // fields.
        videoUtil.utid = YoukuUtil.getTextEncoder(antiTheftChainParam.getUtid());
        videoUtil.point = "1";
        videoUtil.audiolang = "1";
        videoUtil.media_type = "standard";

        videoUtil.client_id = PlayerUtil.getClientId(mContext);
        String mac = Tools.getMacAddress(mContext);
        String network = Tools.getNetworkType(mContext);
        // Fixed fallbacks are used when the device reports no MAC address or network type.
        mac = TextUtils.isEmpty(mac) ? "20:00:00:00:00:00" : mac;
        network = TextUtils.isEmpty(network) ? "WIFI" : network;
        videoUtil.mac = mac;
        videoUtil.network = network;
        videoUtil.brand = Tools.getBrand();
        videoUtil.os_ver = Tools.getOs();
        videoUtil.app_ver = Profile.meizuVer;
        return videoUtil;
    }

    //解析视频点播Info
    private void parseVideoInfo(VideoInfo videoInfo) {
        // Nothing is filled when there is no target VideoUrlInfo, and every field after
        // setVideoInfo depends on getVideo() being non-null.
        if (mVideoUrlInfo != null) {
            mVideoUrlInfo.setVideoInfo(videoInfo);
            if (videoInfo.getVideo() != null) {
                mVideoUrlInfo.setViddecode(String.valueOf(videoInfo.getVideo().id));
                mVideoUrlInfo.setVid(videoInfo.getVideo().encodeid);
                mVideoUrlInfo.setTitle(videoInfo.getVideo().title);
                mVideoUrlInfo.setDurationSecs(videoInfo.getVideo().seconds);

                if (videoInfo.getVideo().type != null) {
                    String[] types = videoInfo.getVideo().type;
                    // Flags are only ever set to true here, never reset, so a type list of
                    // ["bullet"] enables danmu and leaves the panoramic flag at its previous
                    // value.
                    for (String type : types) {
                        if (type.equals("panorama")) {
                            mVideoUrlInfo.setIsPanoramic(true);
                        } else if (type.equals("bullet")) {
                            mVideoUrlInfo.setSupportDanmu(true);
                        }
                    }
                }

                if (!TextUtils.isEmpty(videoInfo.getVideo().transfer_mode)) {
                    if (videoInfo.getVideo().transfer_mode.equals("rtmp")) {
                        mVideoUrlInfo.setRTMP(true);
                    }
                }
													// The mere presence of a trial block sets LookTen to
													// 1, whatever the trial's contents.
													if (videoInfo.getTrial() != null) {
                    mVideoUrlInfo.setLookTen(1);
                }

                PayInfo payInfo = new PayInfo();
                // PayInfo is attached only when a trial block exists, because parsePayInfo returns
                // trial != null; pay or fee data without a trial is dropped.
                if (parsePayInfo(payInfo, videoInfo.getPay(), videoInfo.getFee(), videoInfo.getShow(), videoInfo.getUser(), videoInfo.getTrial())) {
                    mVideoUrlInfo.setPayInfo(payInfo);
                }

                if (videoInfo.getShow() != null && !PlayerUtil.isNull(videoInfo.getShow().encodeid)) {
                    mVideoUrlInfo.setShowId(videoInfo.getShow().encodeid);
                }

                // Languages are parsed before streams because parseStreamInfo filters streams by
                // the video language chosen here.
                if (videoInfo.getDvd() != null) {
                    parsePointInfo(mVideoUrlInfo, videoInfo.getDvd());
                    parseLanguageInfo(mVideoUrlInfo, videoInfo.getDvd().audiolang);
                }
                parseStreamInfo(mVideoUrlInfo, videoInfo.getStream());//视频流信息
                if (videoInfo.getController() != null) {
                    Controller controller = videoInfo.getController();
                    if (controller.is_phone_stream != null && "1".equals(controller.is_phone_stream)) {
                        mVideoUrlInfo.setVerticalVideo(true);
                    }
                }
                String adInfo = videoInfo.getAd();

                // Ad data is ignored when the system player is in use.
                if (!TextUtils.isEmpty(adInfo) && !com.youku.player.goplay.Profile.USE_SYSTEM_PLAYER) {
                    VideoAdvInfo videoAdvInfo = parseVideoAdvInfo(adInfo,videoInfo.getVideo().encodeid);
                    mVideoUrlInfo.videoAdvInfo = videoAdvInfo;
                         }
            } else {
                Logger.e("UpsParse", "ups VideoInfo 数据获取失败");
            }

        }
    }

    private boolean parsePayInfo(PayInfo payInfo, Pay pay, Fee fee, Show show, User user, Trial trial) {
        // Each section is copied only when present, so missing sections leave the PayInfo defaults
        // in place.
        if (pay != null) {
            payInfo.play = pay.can_play;
            payInfo.oriprice = String.valueOf(pay.price);
            payInfo.coprice = String.valueOf(pay.discount_price);
            payInfo.duration = String.valueOf(pay.duration);
        }

        if (fee != null) {
            // Copies fee.paid_type into a new modifiable list.
            payInfo.payType = new ArrayList<String>(Arrays.asList(fee.paid_type));
        }

        if (show != null) {
            payInfo.showid = show.encodeid;
            payInfo.showname = show.title;
        }

        if (user != null) {
            payInfo.vip = String.valueOf(user.vip);
        }

        if (trial != null) {
            payInfo.trail = new PayInfo.Trial();
            payInfo.trail.type = trial.type;
            if (!TextUtils.isEmpty(trial.time)) {
                // Integer.parseInt throws NumberFormatException if a non-empty time or episodes
                // value is not numeric.
                payInfo.trail.time = Integer.parseInt(trial.time);
            }
            if (!TextUtils.isEmpty(trial.episodes)) {
                payInfo.trail.episodes = Integer.parseInt(trial.episodes);
            }
            payInfo.trail.trialStr = trial.trial_str;
        }

        return trial != null;
    }

    //解析所有point信息
    private void parsePointInfo(VideoUrlInfo mVideoUrlInfo, Dvd dvd) {

        // Points, head and tail are touched only when the point array is non-empty; otherwise the
        // earlier values in VideoUrlInfo remain.
        if (dvd != null && dvd.point != null && dvd.point.length > 0) {
            mVideoUrlInfo.setHasHead(false);
            mVideoUrlInfo.setHasTail(false);
            mVideoUrlInfo.getPoints().clear();
            for (Point dvdPoint : dvd.point) {
                if (dvdPoint != null) {
                    com.youku.player.goplay.Point point = new com.youku.player.goplay.Point();
                    point.start = Double.valueOf(dvdPoint.start);
                    point.type = dvdPoint.ctype;
                    point.title = dvdPoint.title;
                    point.desc = dvdPoint.desc;
                    // Only points with a non-empty type other than "standard" and "contentad" are
                    // kept; a point typed "standard" is parsed and then discarded.
                    if (!TextUtils.isEmpty(point.type) && !point.type.equals("standard")
                            && !point.type.equals("contentad")) {
                        mVideoUrlInfo.getPoints().add(point);
                    }
                }
            }
            if (!TextUtils.isEmpty(dvd.head)) {
                mVideoUrlInfo.setHasHead(true);
                // dvd.head and dvd.tail must be integer strings, otherwise Integer.valueOf throws.
                mVideoUrlInfo.setHeadPosition(Integer.valueOf(dvd.head));
            }
            if (!TextUtils.isEmpty(dvd.tail)) {
                mVideoUrlInfo.setHasTail(true);
                mVideoUrlInfo.setTailPosition(Integer.valueOf(dvd.tail));
            }
        }
    }

    /**
     * Rebuilds the language list from a non-empty array and selects the language whose vid matches
     * the current vid set from encodeid. For entries {vid A, "en"} and {vid B, "zh"} with current
     * vid B, the video language becomes "zh". A null or empty array leaves the existing list
     * untouched.
     */
    private static void parseLanguageInfo(VideoUrlInfo mVideoUrlInfo, AudioLang[] audiolang) {
        if (audiolang != null && audiolang.length > 0) {
            mVideoUrlInfo.getLanguage().clear();
            for (AudioLang languageObj : audiolang) {
                if (languageObj != null) {
                    Language lang = new Language();
                    lang.lang = languageObj.lang;
                    lang.vid = languageObj.vid;
                    lang.langCode = languageObj.langcode;
                    mVideoUrlInfo.getLanguage().add(lang);
                    if (languageObj.vid.equals(mVideoUrlInfo.getVid())) {
                        mVideoUrlInfo.setVideoLanguage(languageObj.langcode);
                    }
                }
            }
        }
    }

    /**
     * Streams are added under their MediaMap format code. Each stream needs a known stream_type
     * and segments, and either no selected video language or an audio_lang equal to it; with
     * language "zh", a stream whose audio_lang is "en" is skipped.
     */
    private void parseStreamInfo(VideoUrlInfo mVideoUrlInfo, Stream[] streams) {
        if (streams == null || streams.length == 0 || mVideoUrlInfo == null) {
            return;
        }
        for (Stream stream : streams) {
            if (stream != null && stream.segs != null) {
                MediaMap.mediaFormat format = MediaMap.getMedia(stream.stream_type);
                if (format != null && (TextUtils.isEmpty(mVideoUrlInfo.getVideoLanguage())
                        || mVideoUrlInfo.getVideoLanguage().equals(stream.audio_lang))) {
                    for (Segs seg : stream.segs) {
                        // Each segment keeps its size, video duration in milliseconds, CDN URL and
                        // RTMP URL, grouped under the stream's format code.
                        ItemSeg itemSeg = new ItemSeg(seg.size, seg.total_milliseconds_video, seg.cdn_url, seg.rtmp_url);
                        mVideoUrlInfo.addSeg(itemSeg, format.format);
                    }
                    // format codes: 5 = SD, 1 = HD, 7 = HD2, 8 = HD3
                    if (5 == format.format) {
                        mVideoUrlInfo.setM3u8SD(stream.m3u8_url);
                    } else if (1 == format.format) {
                        mVideoUrlInfo.setM3u8HD(stream.m3u8_url);
                    } else if (7 == format.format) {
                        mVideoUrlInfo.setM3u8HD2(stream.m3u8_url);
                    } else if (8 == format.format) {
                        mVideoUrlInfo.setM3u8HD3(stream.m3u8_url);
                    }
                }
            }
        }
    }

    /**
     * Returns null for null or empty input or when JSON parsing fails, because the exception is
     * logged and swallowed; otherwise returns the parsed object with unusable VAL entries removed.
     */
    public VideoAdvInfo parseVideoAdvInfo(String adInfo,String vid) {
        VideoAdvInfo advInfo;
        if (adInfo == null || adInfo.isEmpty()) {
            return null;
        }

        Logger.d("UpsParse"," ups advInfo: " + adInfo);
        advInfo = null;
        try {
            advInfo = JSONObject.parseObject(adInfo, VideoAdvInfo.class);
        } catch(Exception e) {
            Logger.e("AdParse", e);
        }

        if(advInfo != null){
            removeNullRS(advInfo);
        }
        return advInfo;
    }

    /**
     * Removes null entries and entries that have both an empty RS and an SDKID of 0, using the
     * iterator so deletion during traversal is allowed. An entry with RS "" and SDKID 0 is
     * dropped, while one with SDKID 3 is kept.
     */
    private void removeNullRS(VideoAdvInfo advInfo){
        if(advInfo != null && advInfo.VAL != null){
            Iterator iter = advInfo.VAL.iterator();
            while(iter.hasNext()){
                AdvInfo info = (AdvInfo)iter.next();
                if(info == null || (TextUtils.isEmpty(info.RS) && info.SDKID == 0)){
                    Logger.e("PlayFlow","removeNullRS");
                    iter.remove();
                }
            }
        }
    }
}
