/*
 * Mutable record of one download, with its persistence. toString builds the JSON key by key, and
 * fromJson reads the same keys back with opt calls, so missing keys give defaults; the Parcelable
 * methods reuse that JSON. setState and notifyProgressChanged are the only paths here that reach
 * downloadListener, so fields changed directly never notify. Only the fields toString writes
 * survive a save or a binder crossing, so a new field must be written there and read in fromJson.
 */
package com.youku.service.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One video download: what to fetch (its segments), where it goes, and how far it has come. It
 * is kept as JSON in the "info" file of its save folder (toString writes it, jsonToDownloadInfo
 * reads it back) and crosses the download service's binder as a Parcelable.
 * States: -1 new, 0 downloading, 1 finished, 2 failed, 3 paused, 4 deleted, 5 waiting, 6 not
 * downloadable.
 */
public class DownloadInfo implements Parcelable, Comparable<DownloadInfo> {
    /**
     * Values held in state and in the JSON "state" key; STATE_INIT is also the value read when the
     * key is missing.
     */
    public static final int STATE_INIT = -1;
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_EXCEPTION = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_CANCEL = 4;
    public static final int STATE_WAITING = 5;
    public static final int STATE_PROHIBITED = 6;

    /** How the task list is sorted: by the show's episode order, else by creation time. */
    public static boolean compareBySeq = true;

    public String taskId;
    public String videoid;
    public String title;
    public String showid;
    public String showname;
    public int show_videoseq;
    public String videoType;
    public String password;
    public String token;
    /**
     * Kept as a string here, while each segment's ad is an int.
     */
    public String ad;
    public String language;
    public int format;
    public String savePath;
    public String imgUrl;
    public long size;
    public long downloadedSize;
    /**
     * Percent from 0 to 100, recomputed from downloadedSize and size by setProgress.
     */
    public double progress;
    public int seconds;
    public String headTime;
    public String tailTime;
    public JSONArray points;
    public int is_panorama;
    public boolean isShowWatermark;
    public boolean isVerticalVideo;
    public boolean isEncryption;
    /**
     * Not written to the JSON, so it is lost when the info file is read back or the object crosses
     * the binder; the same holds for token, segsSize, segsUrl, subtitlesList,
     * isSubtitlesDownloadFinished and retry.
     */
    public int headerSize;
    public byte[] header_buf;
    public boolean canPlay;
    public int segCount;
    public long[] segsSize;
    public String[] segsUrl;
    /**
     * Written as a JSON array; a null array is written as an empty one, so it reads back as a
     * zero-length array and not as null.
     */
    public int[] segsSeconds;
    /**
     * Null until it is set or read from a "seginfos" array; getSegInfoToJSONArray serializes it.
     */
    public ArrayList<DownloadSegment> segInfos;
    public ArrayList<SubtitleInfo> subtitlesList;
    public boolean isSubtitlesDownloadFinished;
    public long createTime;
    public long startTime;
    public long finishTime;
    public long getUrlTime;
    public int retry;
    public int versionCode;

    /**
     * Runtime links that are in neither the JSON nor the parcel; after a reload or a binder
     * crossing both are null and must be attached again before events are delivered.
     */
    public transient BaseFileDownloadThread thread;
    public transient IDownloadListener downloadListener;

    /**
     * Starts at STATE_INIT; change it through setState so that the listener hears about it.
     */
    public int state = STATE_INIT;
    /**
     * Code that getExceptionInfo turns into a message; 0 gives an empty string.
     */
    public int exceptionId;

    public DownloadInfo() {
    }

    /** One segment file (savePath + id) of the download; id counts from 1. */
    public static class DownloadSegment {
        public int id;
        public String fileId;
        public int ad;
        public String url;
        public long size;
        /** Bytes of the segment already in its file. */
        public long curPosition;
        public int seconds;

        public DownloadSegment() {
        }

        public boolean isAd() {
            return ad == 1;
        }

        public boolean isCompleted() {
            // A size of 0 means unknown and never counts as complete. With size 1000, a
            // curPosition of 1000 or more is complete and 999 is not.
            return size > 0 && curPosition >= size;
        }

        /**
         * fromJson reads the same lower-case keys, so a key renamed here must be renamed there
         * too.
         */
        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("fileid", fileId);
            o.put("ad", ad);
            o.put("url", url);
            o.put("size", size);
            o.put("curposition", curPosition);
            o.put("seconds", seconds);
            return o;
        }

        /**
         * Missing keys give null for the strings and 0 for the numbers, the same values a new
         * DownloadSegment has.
         */
        static DownloadSegment fromJson(JSONObject o) {
            DownloadSegment seg = new DownloadSegment();
            seg.id = o.optInt("id");
            seg.fileId = o.optString("fileid", null);
            seg.ad = o.optInt("ad");
            seg.url = o.optString("url", null);
            seg.size = o.optLong("size");
            seg.curPosition = o.optLong("curposition");
            seg.seconds = o.optInt("seconds");
            return seg;
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // The one-argument form always notifies.
        setState(state, true);
    }

    /** Sets the state and, when notify is set and it changed, tells the listener. */
    public void setState(int state, boolean notify) {
        // Setting the same state again does nothing: there is no listener call and finishTime is
        // left alone, so repeated setState(STATE_FINISH) keeps the first finish time.
        if (this.state == state) {
            return;
        }
        this.state = state;
        // finishTime is stamped whenever the state becomes STATE_FINISH, even when notify is
        // false.
        if (state == STATE_FINISH) {
            finishTime = System.currentTimeMillis();
        }
        // With notify false or no listener, the state and the finish time still change, but
        // silently.
        if (!notify || downloadListener == null) {
            return;
        }
        switch (state) {
            case STATE_DOWNLOADING:
                downloadListener.onStart();
                break;
            case STATE_FINISH:
                downloadListener.onFinish();
                break;
            case STATE_EXCEPTION:
                // onException and onPause are always called with false from here.
                downloadListener.onException(false);
                break;
            case STATE_PAUSE:
                downloadListener.onPause(false);
                break;
            case STATE_CANCEL:
                downloadListener.onCancel();
                break;
            case STATE_WAITING:
                downloadListener.onWaiting();
                break;
            case STATE_PROHIBITED:
                downloadListener.onProhibited();
                break;
            // STATE_INIT and any value outside the constants land here and are reported as onInit.
            default:
                downloadListener.onInit();
                break;
        }
    }

    public int getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(int exceptionId) {
        this.exceptionId = exceptionId;
    }

    public String getExceptionInfo() {
        return getExceptionInfo(exceptionId);
    }

    /**
     * Static so that a code can be turned into its user-facing message without an instance.
     */
    public static String getExceptionInfo(int exceptionId) {
        // Codes without a case, such as 5, get the generic message with the number in parentheses;
        // 0 gives an empty string, so no error shows no text.
        switch (exceptionId) {
            case 0:
                return "";
            case 1:
                return "未知错误，请重试";
            case 2:
                return "存储空间不足";
            case 3:
                return "存储卡不可用";
            case 4:
                return "该视频暂不支持下载";
            case 8:
                return "下载地址已过期，请重试";
            case 10:
                return "网络连接失败，请检查网络";
            case 20:
                return "下载文件出错，请重试";
            default:
                return "下载出错（" + exceptionId + "）";
        }
    }

    /** Whether the video is a 360-degree one. */
    public boolean isPanorama() {
        return is_panorama == 1;
    }

    /** Recomputes the progress in percent from the downloaded size. */
    public void setProgress() {
        // A size of 0 (unknown) leaves the previous progress in place instead of dividing by zero;
        // for example, 25,000,000 of 100,000,000 bytes gives 25.0.
        if (size > 0) {
            progress = downloadedSize * 100.0 / size;
        }
    }

    public double getProgress() {
        return progress;
    }

    /** Recomputes the progress and tells the listener. */
    public void notifyProgressChanged() {
        // Progress is recomputed before the listener runs, so onProgressChange reads the new
        // value.
        setProgress();
        if (downloadListener != null) {
            downloadListener.onProgressChange();
        }
    }

    /** By episode within the show when compareBySeq is set, else by creation time. */
    @Override
    public int compareTo(DownloadInfo other) {
        // Episode numbers decide only when sorting by them is on and they differ; ties fall
        // through to creation time. Seq 3 against 5 gives -1, and equal seq with createTime 100
        // against 200 also gives -1.
        if (compareBySeq && show_videoseq != other.show_videoseq) {
            return show_videoseq < other.show_videoseq ? -1 : 1;
        }
        // Uses explicit comparisons instead of subtraction, so the difference of two longs cannot
        // overflow an int.
        return createTime < other.createTime ? -1 : (createTime == other.createTime ? 0 : 1);
    }

    /**
     * A null segInfos gives an empty array; a segment whose JSON fails is logged and left out, so
     * the array can be shorter than the list.
     */
    public JSONArray getSegInfoToJSONArray() {
        JSONArray array = new JSONArray();
        if (segInfos != null) {
            for (DownloadSegment seg : segInfos) {
                try {
                    array.put(seg.toJson());
                } catch (JSONException e) {
                    SDKLogger.e(LOG_MODULE.DOWNLOAD, e);
                }
            }
        }
        return array;
    }

    /** The JSON that the "info" file holds. */
    @Override
    public String toString() {
        try {
            // JSONObject.put with a null value removes the key, so null fields are simply absent
            // and read back as null by fromJson's opt calls.
            JSONObject o = new JSONObject();
            o.put("taskid", taskId);
            o.put("videoid", videoid);
            o.put("title", title);
            o.put("showid", showid);
            o.put("showname", showname);
            o.put("show_videoseq", show_videoseq);
            o.put("videotype", videoType);
            o.put("password", password);
            o.put("ad", ad);
            o.put("language", language);
            o.put("format", format);
            o.put("savepath", savePath);
            o.put("imgurl", imgUrl);
            o.put("size", size);
            o.put("downloadedsize", downloadedSize);
            o.put("progress", progress);
            o.put("seconds", seconds);
            o.put("headtime", headTime);
            o.put("tailtime", tailTime);
            o.put("points", points);
            o.put("is_panorama", is_panorama);
            o.put("isshowwatermark", isShowWatermark);
            o.put("isverticalvideo", isVerticalVideo);
            // isencryption is written here but fromJson does not read it; jsonToDownloadInfo reads
            // it itself, and jsonToDownloadInfoForOld sets it to false.
            o.put("isencryption", isEncryption);
            o.put("canplay", canPlay);
            o.put("segcount", segCount);
            o.put("seginfos", getSegInfoToJSONArray());
            o.put("segsseconds", toJson(segsSeconds));
            o.put("createtime", createTime);
            o.put("starttime", startTime);
            o.put("finishtime", finishTime);
            o.put("geturltime", getUrlTime);
            o.put("versioncode", versionCode);
            o.put("state", state);
            o.put("exceptionid", exceptionId);
            return o.toString();
        } catch (JSONException e) {
            SDKLogger.e(LOG_MODULE.DOWNLOAD, e);
            // On failure the empty string is returned, and jsonToDownloadInfo then rejects it with
            // null.
            return "";
        }
    }

    private static JSONArray toJson(int[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (int v : values) {
                array.put(v);
            }
        }
        return array;
    }

    /** Reads the "info" file's JSON; null when it is not such JSON. */
    public static DownloadInfo jsonToDownloadInfo(String json) {
        try {
            // trim drops surrounding whitespace such as a trailing newline in the file. A null
            // json throws NullPointerException, which is caught below as a RuntimeException, so
            // null input also yields null.
            JSONObject o = new JSONObject(json.trim());
            DownloadInfo info = fromJson(o);
            info.isEncryption = o.optBoolean("isencryption");
            return info;
        } catch (JSONException | RuntimeException e) {
            SDKLogger.e(LOG_MODULE.DOWNLOAD, "DownloadInfo#jsonToDownloadInfo()", e);
            return null;
        }
    }

    /** Reads an info file written before encryption existed: its segments are plain files. */
    public static DownloadInfo jsonToDownloadInfoForOld(String json) {
        try {
            DownloadInfo info = fromJson(new JSONObject(json.trim()));
            // Any isencryption key in the file is ignored.
            info.isEncryption = false;
            return info;
        } catch (JSONException | RuntimeException e) {
            SDKLogger.e(LOG_MODULE.DOWNLOAD, "DownloadInfo#jsonToDownloadInfoForOld()", e);
            return null;
        }
    }

    private static DownloadInfo fromJson(JSONObject o) {
        DownloadInfo info = new DownloadInfo();
        // Every read is an opt call: a missing key yields null for strings, 0 or false for numbers
        // and flags, 0 for progress and STATE_INIT for state, so a partial file still loads.
        info.taskId = o.optString("taskid", null);
        info.videoid = o.optString("videoid", null);
        info.title = o.optString("title", null);
        info.showid = o.optString("showid", null);
        info.showname = o.optString("showname", null);
        info.show_videoseq = o.optInt("show_videoseq");
        info.videoType = o.optString("videotype", null);
        info.password = o.optString("password", null);
        info.ad = o.optString("ad", null);
        info.language = o.optString("language", null);
        info.format = o.optInt("format");
        info.savePath = o.optString("savepath", null);
        info.imgUrl = o.optString("imgurl", null);
        info.size = o.optLong("size");
        info.downloadedSize = o.optLong("downloadedsize");
        info.progress = o.optDouble("progress", 0);
        info.seconds = o.optInt("seconds");
        info.headTime = o.optString("headtime", null);
        info.tailTime = o.optString("tailtime", null);
        info.points = o.optJSONArray("points");
        info.is_panorama = o.optInt("is_panorama");
        info.isShowWatermark = o.optBoolean("isshowwatermark");
        info.isVerticalVideo = o.optBoolean("isverticalvideo");
        info.canPlay = o.optBoolean("canplay");
        info.segCount = o.optInt("segcount");
        JSONArray segs = o.optJSONArray("seginfos");
        if (segs != null) {
            info.segInfos = new ArrayList<DownloadSegment>();
            for (int i = 0; i < segs.length(); i++) {
                // Entries that are not objects are skipped, so segInfos can be shorter than the
                // JSON array.
                JSONObject seg = segs.optJSONObject(i);
                if (seg != null) {
                    info.segInfos.add(DownloadSegment.fromJson(seg));
                }
            }
        }
        JSONArray secs = o.optJSONArray("segsseconds");
        if (secs != null) {
            info.segsSeconds = new int[secs.length()];
            for (int i = 0; i < secs.length(); i++) {
                // A non-numeric entry reads as 0.
                info.segsSeconds[i] = secs.optInt(i);
            }
        }
        info.createTime = o.optLong("createtime");
        info.startTime = o.optLong("starttime");
        info.finishTime = o.optLong("finishtime");
        info.getUrlTime = o.optLong("geturltime");
        info.versionCode = o.optInt("versioncode");
        info.state = o.optInt("state", STATE_INIT);
        info.exceptionId = o.optInt("exceptionid");
        return info;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /** Crosses the binder as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the JSON string, so the listener, the thread and every field
        // toString skips are lost across the binder.
        dest.writeString(toString());
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            // Returns null when the string does not parse, including the empty string that
            // toString gives on failure.
            return jsonToDownloadInfo(source.readString());
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
