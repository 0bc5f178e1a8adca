/*
 * Static read-only queries over a VideoUrlInfo: language lookups, CDN backup checks, controller
 * flags, stream availability and DRM key assembly. Each method checks for null at each level it
 * walks and falls back to a default (false, 0, 1, null or an empty string) instead of throwing.
 * Most of them read the current stream, and the controller-based ones share getController for the
 * info to video info to controller walk.
 */
package com.youku.player.module;

import android.text.TextUtils;
import android.util.SparseArray;

import com.draralor.utils.Logger;
import com.youku.player.analytics.PlayerCommonUtil;
import com.youku.player.goplay.Language;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.StreamExt;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoInfoHelper {
	protected static final String TAG = VideoInfoHelper.class.getSimpleName();

	/**
	 * 视频信息中是否包含该语言
	 * 
	 * @param name
	 *            语言名称
	 */
	public static boolean isContainLanguageName(VideoUrlInfo vinfo, String name) {
		// Returns false for null info or an empty name; null entries in the language list are
		// skipped.
		if (vinfo != null && !TextUtils.isEmpty(name)) {
			ArrayList<Language> langs = vinfo.getLanguage();
			if (langs != null) {
				for (int i = 0; i < langs.size(); i++) {
					if (langs.get(i) != null && name.equals(langs.get(i).lang)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取当前vid对应的语言编码
	 */
	public static String getCurrentVidLangCode(VideoUrlInfo vinfo, String vid) {
		// The first language whose vid matches wins; the result is null when none matches or the
		// list is null.
		if (vinfo != null && !TextUtils.isEmpty(vid)) {
			String langCode = null;
			ArrayList<Language> langs = vinfo.getLanguage();
			if (langs != null) {
				for (Language language : langs) {
					if (language != null && vid.equals(language.vid)) {
						langCode = language.langCode;
						break;
					}
				}
			}
			return langCode;
		}
		return null;
	}

	public static boolean hasCdnBackup(VideoUrlInfo vinfo) {
		if (vinfo != null) {
			Stream stream = vinfo.getCurrentStream();
			// Only the first segment's backup list is checked, and a stream with no segments
			// counts as having no backup.
			if (stream != null && stream.segs != null && stream.segs.length > 0) {
				return !TextUtils.isEmpty(getCdnBackupUrl(stream.segs[0]));
			}
		}
		return false;
	}

	public static String getCdnBackupUrl(Segs segs) {
		// Returns an empty string rather than null, so callers such as hasCdnBackup can test it
		// with TextUtils.isEmpty.
		if (segs != null && segs.cdn_backup != null && segs.cdn_backup.length > 0) {
			return segs.cdn_backup[0];
		}
		return "";
	}

	public static int getCtrlStreamMode(VideoUrlInfo vinfo) {
		Controller controller = getController(vinfo);
		if (controller != null) {
			// Floors the mode at 1, so a stream_mode of 0 or -2 gives 1, as does a missing
			// controller.
			return Math.max(controller.stream_mode, 1);
		}
		return 1;
	}

	public static boolean getYiPlus(VideoUrlInfo vinfo) {
		Controller controller = getController(vinfo);
		if (controller != null) {
			return controller.yi_plus;
		}
		return false;
	}

	public static int getPlayUState(VideoUrlInfo vinfo) {
		Controller controller = getController(vinfo);
		if (controller != null) {
			return controller.play_u_state;
		}
		return 0;
	}

	private static Controller getController(VideoUrlInfo vinfo) {
		Controller controller = null;
		// Null when the info, its video info or its controller is missing.
		if (vinfo != null) {
			com.youku.upsplayer.module.VideoInfo videoInfo = vinfo.getVideoInfo();
			if (videoInfo != null) {
				controller = videoInfo.getController();
			}
		}
		return controller;
	}

	private static StreamExt getStreamExt(VideoUrlInfo vinfo) {
		StreamExt streamExt = null;
		if (vinfo != null) {
			Stream stream = vinfo.getCurrentStream();
			if (stream != null) {
				streamExt = stream.stream_ext;
			}
		}
		return streamExt;
	}

	public static boolean isStreamAvail(VideoUrlInfo vinfo, int streamType) {
		if (vinfo != null) {
			SparseArray<Stream> streams = vinfo.getStreams();
			if (streams != null) {
				// SparseArray.get returns null for an absent key; a stream that exists but has no
				// segments still counts as unavailable.
				Stream stream = streams.get(streamType);
				if (stream != null) {
					return stream.segs != null && stream.segs.length > 0;
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否是DRM的视频
	 */
	public static boolean isDrmStream(VideoUrlInfo vinfo) {
		if (vinfo != null) {
			Stream currStream = vinfo.getCurrentStream();
			if (currStream != null) {
				// Only these two drm_type strings count as DRM; putting the constant first avoids
				// a NullPointerException when drm_type is null.
				if ("copyrightDRM".equals(currStream.drm_type) || "chinaDRM".equals(currStream.drm_type)) {
					return true;
				}
			}
		}
		return false;
	}

	public static int getDrmSkipCnt(VideoUrlInfo vinfo) {
		StreamExt ext = getStreamExt(vinfo);
		if (ext == null) {
			return 0;
		} else {
			// 0 when there is no current stream or it has no stream_ext.
			return ext.skipCnt;
		}
	}

	/**
	 * 获取DRM key
	 */
	public static String getDrmKey(VideoUrlInfo vinfo) {
		String drmKey = null;
		if (vinfo != null) {
			Stream currStream = vinfo.getCurrentStream();
			if (currStream != null) {
				StreamExt ext = currStream.stream_ext;
				if (ext != null) {
					if ("copyrightDRM".equals(currStream.drm_type)) {
						Logger.d(TAG, "drm_flow 是自研drm视频");
						if (!TextUtils.isEmpty(currStream.encryptR_server) && !TextUtils.isEmpty(ext.copyright_key)) {
							drmKey = PlayerCommonUtil.getDrmKeyPrefix() + "," + currStream.encryptR_server + "," + ext.copyright_key;
						}
					} else if ("chinaDRM".equals(currStream.drm_type)) {
						Logger.d(TAG, "drm_flow 是商业drm视频");
						drmKey = ext.chinaDrmExtInf;
					}
				}
			}
		}
		return drmKey;
	}
}
