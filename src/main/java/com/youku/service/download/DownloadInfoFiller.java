/*
 * Fills a DownloadInfo task from a VideoInfo play response: skip points and head/tail timing,
 * audio language, panorama flag, cover image, the chosen stream's segments, and show details.
 * fillFromVideoInfo drives the work, and pickStreamType chooses a stream type from the task's
 * format code. It falls back along three parallel static arrays and forces the last type when
 * hasHardwareDecoder reports no support. Before segments are copied, applyAdSegments splices ad
 * segments from the response's ad JSON into the matched Stream, via findStreamJson, parseSegs and
 * insertAdSegment. deleteStaleSegments then compares the new segment list with the task's previous
 * one, carrying progress over and deleting local segment files that no longer match.
 */
package com.youku.service.download;

import android.media.MediaCodec;
import android.text.TextUtils;

import com.draralor.utils.HwLogger;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.config.LanguageConfig;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfoFiller {
  /**
   * Index i of formatCodes, streamTypes and streamTypesAlt describes the same level;
   * pickStreamType falls back toward higher indexes, so the last entry (format 5, flvhd) is the
   * final choice.
   */
  private static int[] formatCodes  = {8, 7, 1, 5};
  private static String[] streamTypes = {"mp4hd3", "mp4hd2", "mp4hd", "flvhd"};
  private static String[] streamTypesAlt = {"mp5hd3", "mp5hd2", "mp5hd", "mp5sd"};
  /**
   * Cached result of hasHardwareDecoder: -1 until first checked, then 0 or 1 for the rest of the
   * process.
   */
  private static int hardwareDecodeState = -1;

  /**
   * Returns false when either argument is null, downloads are disabled, video is null or there are
   * no streams, leaving the task partly filled (the token is already set by then); otherwise
   * returns true, even when no stream matches the chosen type and language. JSONException comes
   * only from building the points array.
   */
  public static boolean fillFromVideoInfo(VideoInfo videoinfo, DownloadInfo infoDownload) throws JSONException{
    if(videoinfo == null || infoDownload == null) {
      return false;
    }
    infoDownload.token = videoinfo.getToken() == null ? null : videoinfo.getToken().marlin;
    if (videoinfo.getController() != null && videoinfo.getController().download_disable) {
      SDKLogger.w(LOG_MODULE.DOWNLOAD, "fillFromVideoInfo -> download_disable is true. vid=" + infoDownload.videoid);
      HwLogger.LogI("fillFromVideoInfo -> download_disable is true. vid=" + infoDownload.videoid);
      return false;
    }
    Dvd dvd = videoinfo.getDvd();
    if (dvd != null){
      // Head and tail arrive as millisecond strings and are stored as whole-second strings, e.g.
      // "15500" becomes "15".
      infoDownload.headTime = millisToSeconds(dvd.head);
      infoDownload.tailTime = millisToSeconds(dvd.tail);

      Point[] points = dvd.point;
      if(points != null) {
        JSONArray jpoints = new JSONArray();
        // Each point becomes an object {type, start, title, desc}, kept in response order.
        for(Point point : points) {
          JSONObject jpoint = new JSONObject();
          jpoint.put("type", point.ctype);
          jpoint.put("start", point.start);
          jpoint.put("title", point.title);
          jpoint.put("desc", point.desc);
          jpoints.put(jpoint);
        }

        infoDownload.points = jpoints;
      }
    }

    // The previous language is kept when the response still offers it; otherwise the language of
    // the audio entry for this video wins, else the first configured language.
    String oldLang = infoDownload.language;
    infoDownload.language = LanguageConfig.languages[0].code;
    if (videoinfo.getDvd() != null) {
      AudioLang[] lang = videoinfo.getDvd().audiolang;
      if (lang != null && lang.length > 0) {
        for (AudioLang audioLang : lang) {
          if(audioLang == null) continue;
          // A match by raw or decoded video id selects that entry's language, but the loop goes
          // on, so a later entry equal to oldLang can still override it and stop the loop.
          if (TextUtils.equals(infoDownload.videoid, audioLang.vid)) {
            infoDownload.language = audioLang.langcode;
          } else if (com.youku.util.VideoIdUtil.decodeVid(infoDownload.videoid)
              == com.youku.util.VideoIdUtil.decodeVid(audioLang.vid)) {
            infoDownload.language = audioLang.langcode;
          }
          if (TextUtils.equals(oldLang, audioLang.langcode)) {
            infoDownload.language = oldLang;
            break;
          }
        }
      }
    }

    Video video = videoinfo.getVideo();
    if(video != null) {
      infoDownload.seconds = (int)video.seconds;

      String[] types = video.type;
      if(types != null) {
        String type;
        // Any "panorama" entry sets the flag; it is never cleared here.
        for(int j = 0; j < types.length; j ++) {
          type = types[j];
          if(type.equals("panorama")) {// 全景视频
            infoDownload.is_panorama = 1;
          }
        }
      }

      infoDownload.imgUrl = video.logo;

      Stream[] streams = videoinfo.getStream();
      if(streams == null) {
        SDKLogger.e(LOG_MODULE.DOWNLOAD, "fillFromVideoInfo -> stream is null. ");
        HwLogger.LogI("fillFromVideoInfo -> stream is null. ");
        return false;
      }
      int i = 0;
      // Maps the task's format code to an array index; an unknown code becomes 5, which is past
      // pickStreamType's fallback range, so the result is flvhd.
      int formatIndex = -1;
      for(i = 0; i < formatCodes.length; i ++) {
        if(formatCodes[i] == infoDownload.format) {
          formatIndex = i;
        }
      }
      if(formatIndex == -1) {
        formatIndex = 5;
      }
      String preferedStreamType = pickStreamType(streams, formatIndex);
      Stream stream;
      // Only names in streamTypes map back to a code; if an alternate name such as mp5hd2 was
      // picked, format keeps its old value.
      for(i = 0; i < formatCodes.length; i ++) {
        if(streamTypes[i].equals(preferedStreamType)) {
          infoDownload.format = formatCodes[i];
          break;
        }
      }

      ArrayList<DownloadInfo.DownloadSegment> segInfos = new ArrayList<>();
      long[] segsSize;
      String[] segsUrl;
      int[] segsSeconds;

      // Only streams with the picked type and the selected audio language are used; with an empty
      // language none match and segInfos stays empty.
      for(i = 0; i < streams.length; i ++) {
        stream = streams[i];
        if(!preferedStreamType.equals(stream.stream_type)) {
          continue;
        }
        if(TextUtils.isEmpty(infoDownload.language) || !infoDownload.language.equals(stream.audio_lang)) {
          continue;
        }
        // Ad segments are spliced into stream.segs first, so they get ids and appear in the size,
        // URL and seconds arrays like content segments.
        applyAdSegments(infoDownload, videoinfo, stream, preferedStreamType);

        int segCount = stream.segs.length;
        infoDownload.segCount = segCount;

        segsSize = new long[segCount];
        segsUrl = new String[segCount];
        segsSeconds = new int[segCount];
        for(int j = 0; j < stream.segs.length; j ++) {
          Segs segs = stream.segs[j];
          DownloadInfo.DownloadSegment segInfo  = new DownloadInfo.DownloadSegment();
          // The id is 1-based and becomes the local file name suffix (savePath + id).
          segInfo.id  = j + 1;
          segInfo.fileId = segs.fileid;
          segInfo.ad = segs.ad;
          segInfo.url = segs.cdn_url;
          segInfo.size = segs.size;
          segInfos.add(segInfo);

          segsUrl[j] = segs.cdn_url;
          segsSize[j] = segs.size;
          // Integer division drops the remainder: 65999 ms becomes 65 seconds.
          segsSeconds[j] = segs.total_milliseconds_video/1000;
        }

        infoDownload.size = stream.size;
        infoDownload.segsSize = segsSize;
        infoDownload.segsUrl = segsUrl;
        infoDownload.segsSeconds = segsSeconds;
        // The watermark flag is set unless the stream's logo is missing or the literal none.
        infoDownload.isShowWatermark = stream.logo != null && !stream.logo.equals("none");
      }
      // Must run before segInfos is replaced, because it needs the previous list to copy progress
      // and find outdated files.
      deleteStaleSegments(infoDownload.segInfos, segInfos, infoDownload);
      infoDownload.segInfos = segInfos;

      // Stamps when these segment URLs were fetched.
      infoDownload.getUrlTime = System.currentTimeMillis();

      Show show = videoinfo.getShow();
      if (show != null) {
        infoDownload.showid = show.encodeid;
        infoDownload.showname = show.title;
        infoDownload.show_videoseq = show.stage;
        infoDownload.videoType =  show.video_type;
      }
      return true;
    } else {
      SDKLogger.w(LOG_MODULE.DOWNLOAD, "fillFromVideoInfo -> video is null. ");
      HwLogger.LogI("fillFromVideoInfo -> video is null. ");
      return false;
    }
  }

  /**
   * Returns the stream type to download. Example: format 7 gives index 1; if no stream is mp4hd2
   * or mp5hd2, it recurses with index 2 (mp4hd or mp5hd), and reaching index 3 returns flvhd
   * without checking the streams.
   */
  private static String pickStreamType(Stream[] streams, int formatIndex) {
    // Without hardware decoding the last type, flvhd, is returned whatever the format or the
    // available streams.
    if(hasHardwareDecoder() != 1) {
      SDKLogger.e(LOG_MODULE.DOWNLOAD, "手机不支持播放硬解，只能下载标清视频");
      return streamTypes[streamTypes.length -1];
    }

    if(formatIndex < streamTypes.length -1) {
      for(Stream  stream : streams) {
        SDKLogger.d(LOG_MODULE.DOWNLOAD, "formatIndex:" + formatIndex + ", " + stream.stream_type + "," + streamTypes[formatIndex] + "," + stream.stream_type.equals(streamTypes[formatIndex]));
        if(stream.stream_type.equals(streamTypes[formatIndex])) {
          SDKLogger.d(LOG_MODULE.DOWNLOAD, "enter!!!");
          return stream.stream_type;
        }else if (stream.stream_type.equals(streamTypesAlt[formatIndex])) {
          return stream.stream_type;
        }
      }

      return pickStreamType(streams, formatIndex + 1);
    } else {
      return streamTypes[streamTypes.length -1];
    }
  }

  /**
   * Reconciles new segments with the previous ones by position. A null list, as on a first fill,
   * does nothing. Different counts, or a changed fileId at a position where either side is an ad,
   * reset every new segment's curPosition and delete every old segment file.
   */
  private static void deleteStaleSegments(ArrayList<DownloadInfo.DownloadSegment> oldS,
      ArrayList<DownloadInfo.DownloadSegment> newS,
      DownloadInfo task) {
    if(oldS == null||newS == null) {
      return;
    }

    boolean deleteAll = false;
    if(oldS.size() != newS.size()) {
      deleteAll = true;
    } else {
      for(int i = 0; i < oldS.size(); i ++) {
        DownloadInfo.DownloadSegment oldSeg = oldS.get(i);

        DownloadInfo.DownloadSegment newSeg = newS.get(i);
        // Progress carries over by default; it is reset below only when that position's file
        // changed.
        newSeg.curPosition = oldSeg.curPosition;

        if(oldSeg.fileId != null && newS.get(i) != null && !oldSeg.fileId.equals(newS.get(i).fileId)) {
          if(oldSeg.isAd() || newS.get(i).isAd()) {
            deleteAll = true;
            break;
          } else {
            // A changed non-ad segment is restarted only if it had not finished; a completed one
            // keeps its file and position.
            if(!oldSeg.isCompleted()) {
              newSeg.curPosition = 0;
              // Segment files are named savePath plus the 1-based segment id.
              String localFilepath = task.savePath + oldSeg.id;

              // A failure to delete is only logged, so cleanup never aborts the fill.
              try {
                File file = new File(localFilepath);
                if(file.exists() && file.isFile()) {
                  file.delete();
                }
              } catch (Exception e) {
                SDKLogger.d(e.toString());
              }
            }
          }
        }
      }
    }
    if(deleteAll) {
      for(DownloadInfo.DownloadSegment seg : newS) {
        seg.curPosition = 0;
      }
      for(DownloadInfo.DownloadSegment seg : oldS) {
        String localFilepath = task.savePath + seg.id;

        try {
          File file = new File(localFilepath);
          if(file.exists() && file.isFile()) {
            file.delete();
          }
        } catch (Exception e) {
          SDKLogger.d(e.toString());
        }
      }
    }
  }

  /**
   * Reads the response's ad JSON: BFSTREAM maps each ad VID to its streams, and BFVAL lists the
   * ads with their insertion points. Both must exist with equal lengths, else nothing is inserted.
   */
  private static void applyAdSegments(DownloadInfo task, VideoInfo playInfo,
      Stream stream, String streamType) {
    if (task == null || playInfo == null || stream == null || TextUtils.isEmpty(streamType))
      return;
    try {
      JSONObject json = new JSONObject(playInfo.getAd());
      JSONObject bfstream = json.optJSONObject("BFSTREAM");
      JSONArray bfval = json.optJSONArray("BFVAL");

      if (bfstream == null || bfval == null || bfstream.length() != bfval.length()) {
        return;
      }
      if (bfstream.length() > 0) {
        // The raw ad JSON is kept on the task only when there is at least one ad stream.
        task.ad = playInfo.getAd();
      }

      for (int i = 0; i < bfval.length(); i++) {
        JSONObject adJsonObject = bfval.getJSONObject(i);
        String vid = adJsonObject.optString("VID");

        // optJSONObject returns null for a VID absent from BFSTREAM; the exception from using it
        // is caught below and ends the loop, keeping the ads already inserted.
        JSONObject objVid = bfstream.optJSONObject(vid);
        JSONArray objStreams = objVid.optJSONArray("stream");

        mergeAdSegment(adJsonObject, objStreams, stream, streamType);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true whenever its inputs are present, even if no matching ad segment was found;
   * insertAdSegment then ignores the null Segs.
   */
  private static boolean mergeAdSegment(JSONObject adJsonObject, JSONArray streamsArray,
      Stream stream, String streamType) {
    if (stream == null || adJsonObject == null || streamsArray == null
        || TextUtils.isEmpty(streamType))
      return false;

    JSONObject adStreamObject = findStreamJson(streamsArray, streamType);
    Segs adSegs = parseSegs(adStreamObject);

    insertAdSegment(adSegs, stream, adJsonObject);
    return true;
  }

  /**
   * Returns the first segment of the first stream whose stream_type equals streamType, with a
   * missing stream_type counting as flvhd. Entries that fail to parse or lack segs are skipped.
   */
  private static JSONObject findStreamJson(JSONArray streams, String streamType) {
    if (streams == null || TextUtils.isEmpty(streamType))
      return null;

    for (int i = 0; i < streams.length(); i++) {
      JSONObject steamJson;
      try {
        steamJson = streams.getJSONObject(i);
        if (streamType.equals(steamJson.optString("stream_type", "flvhd"))) {
          JSONArray jarray = steamJson.optJSONArray("segs");
          return jarray.getJSONObject(0);
        }
      } catch (Exception e) {
      }
    }
    return null;
  }

  /**
   * Absent keys default to 0 or an empty string, following org.json's opt methods.
   */
  private static Segs parseSegs(JSONObject jsonSegs) {
    if (jsonSegs == null)
      return null;

    Segs segSegs = new Segs();
    segSegs.ad = jsonSegs.optInt("ad");
    segSegs.size = jsonSegs.optLong("size");
    segSegs.fileid = jsonSegs.optString("fileid");
    segSegs.cdn_url = jsonSegs.optString("cdn_url");
    segSegs.total_milliseconds_video = jsonSegs.optInt("total_milliseconds_video");
    segSegs.total_milliseconds_audio = jsonSegs.optInt("total_milliseconds_audio");

    return segSegs;

  }

  /**
   * Places the ad inside content time at DOT.STA seconds. Existing ad segments are copied across
   * without adding to the running duration. When STA falls strictly inside a content segment, the
   * ad goes before it if the start boundary is as near or nearer, and after it otherwise; if STA
   * falls inside no segment, the ad is appended at the end.
   */
  private static boolean insertAdSegment(Segs adSegs, Stream stream, JSONObject adJsonObject) {
    if (stream == null || adSegs == null || stream.segs == null)
      return false;
    int startTime;
    Segs[] startSegs = stream.segs;
    Segs[] endSegs = new Segs[startSegs.length + 1];

    JSONObject dotObject = adJsonObject.optJSONObject("DOT");
    // Example: content segments of 60000 and 60000 ms with STA 70 give 70000, which lies in the
    // second segment (60000 to 120000). It is 10000 from that segment's start and 50000 from its
    // end, so the result is seg0, ad, seg1.
    startTime = dotObject.optInt("STA") * 1000;

    int totalDurationTime = 0;
    int lastDurationTime = 0;
    int isAdded = 0;// 0:非添加状态 1:广告插入完成状态
    for (int i = 0; i < startSegs.length; i++) {
      if (startSegs[i].ad == 1) {
        endSegs[i + isAdded] = startSegs[i];
        continue;
      }
      totalDurationTime += startSegs[i].total_milliseconds_video;
      // Bounds are exclusive: an STA exactly on a boundary, such as 60, inserts nothing in the
      // loop, and the ad is appended.
      if (startTime > lastDurationTime && startTime < totalDurationTime) {
        if (startTime - lastDurationTime <= totalDurationTime - startTime) {
          endSegs[i + isAdded] = adSegs;
          endSegs[i + 1] = startSegs[i];
          // After insertion every later segment shifts one slot to the right.
          isAdded = 1;
        } else {
          endSegs[i + isAdded] = startSegs[i];
          endSegs[i + 1] = adSegs;
          isAdded = 1;
        }
      } else {
        endSegs[i + isAdded] = startSegs[i];
      }
      lastDurationTime = totalDurationTime;
    }
    if (isAdded == 0) {
      endSegs[startSegs.length] = adSegs;
    }
    // Stream totals grow by the ad's values so that size and durations include it.
    stream.size = stream.size + adSegs.size;
    stream.milliseconds_video = stream.milliseconds_video + adSegs.total_milliseconds_video;
    stream.milliseconds_audio = stream.milliseconds_audio + adSegs.total_milliseconds_audio;
    stream.segs = endSegs;

    return true;
  }

  /**
   * Non-numeric input is logged and yields "0", as does null or empty input.
   */
  private static String millisToSeconds(String timeMilliSeconds) {
    String timeSeconds = "0";
    if (!TextUtils.isEmpty(timeMilliSeconds)) {
      try {
        int m = Integer.valueOf(timeMilliSeconds);
        timeSeconds = String.valueOf(m / 1000);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return timeSeconds;
  }

  /**
   * Reports 1 when MediaCodec declares a method named getInputBuffer, else 0; reflection runs once
   * and the answer is cached in hardwareDecodeState.
   */
  private static int hasHardwareDecoder() {
    if(hardwareDecodeState >= 0)
      return hardwareDecodeState;
    hardwareDecodeState = 0;
    Method[] methods = MediaCodec.class.getDeclaredMethods();
    for(Method m:methods){
      if(m.getName().equals("getInputBuffer")){
        hardwareDecodeState = 1;
      }
    }
    return hardwareDecodeState;
  }
}
