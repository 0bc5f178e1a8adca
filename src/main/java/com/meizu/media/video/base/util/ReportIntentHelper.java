/*
 * Packs user-behaviour report data into Intent extras and unpacks it into a
 * UserDataReportSyncParamBean. putPlayReportExtras writes play data with bhvType 6,
 * putSimpleReportExtras writes bhvType 5, and putFavoriteExtras writes bhvType 104.
 * putBehaviorExtras writes a bhvType the caller chooses. readReportBean reads the same key strings
 * back, filling absent string extras with null and absent numbers with 0. Writers and reader must
 * therefore keep identical key names. The two larger writers run inside try/catch, so an exception
 * stops writing partway and leaves the extras already put on the intent.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;

import java.net.URLEncoder;

public class ReportIntentHelper {
    public static void putPlayReportExtras(Intent intent, Context context, String detailSource, String mediaDataType,
                                           String cpId, String mzAid, String cpVidOrMZVideoId, String videoMD5, boolean isPlayAd, int palyTime,
                                           int definition, int starttime, int endtime, String preFromPage, String fromPage,
                                           String ifPull, String itemVid, int duration, boolean isVIP, String videoTitle,
                                           boolean ifPlayPositive, long lastAccess, boolean isCPFullScreenClick,
                                           boolean isFullScreenRotateWithAutoPlay, int isFullScreenClick, int isUserChannel,
                                           String cpUserColumnId, boolean isOnlineEntrance, String cpAid, String cpColumnId, long realPlayTime) {
        try {
            String type = ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX, mediaDataType);

            // The id is cpId when mediaDataType matches "1", otherwise mzAid.
            String id = CommonUtil.isSameString(mediaDataType, "1") ?
                    cpId : mzAid;

            // The "mzAid" extra gets cpId only when detailSource is the MZ_MIX source type.
            // Otherwise it gets "0", and an empty cpId also falls back to "0".
            String meizuAid = "0";
            if (StringUtils2.contentEquals(detailSource, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                meizuAid = cpId;
            }

            if (StringUtils2.isEmpty(meizuAid)) {
                meizuAid = "0";
            }

            int isPlayAd1 = 0; // 0 not play 1 is play
            if (isPlayAd) {          // ad is play flag
                isPlayAd1 = 1;
            }

            int opType = 0;
            if (isVIP) {
                opType = MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate();
            } else {
                opType = MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate();
            }

            // LETV only when detailSource is the LS source type, otherwise MEIZU.
            // putSimpleReportExtras tests MZ_MIX instead, so a source that is neither gets MEIZU
            // here but LETV there.
            String cpSource = "";
            if (StringUtils2.contentEquals(detailSource, RequestManagerBusiness.SourceType.LS.getmSourceType())) {
                cpSource += MZConstantEnumEntity.CpEnum.LETV.getmCp();
            } else {
                cpSource += MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
            }

            // The "" + prefix turns the result of getCp into a String, derived from
            // cpVidOrMZVideoId.
            String cp = "" + ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX, cpVidOrMZVideoId);

            intent.putExtra("type", type);
            intent.putExtra("id", id);
            intent.putExtra("mzAid", meizuAid);

            // The "cpId" extra carries the derived cp and "cpVid" carries videoMD5, not the cpId
            // parameter.
            intent.putExtra("cpId", cp);
            intent.putExtra("cpVid", videoMD5);
            String imei = CommonUtil.getDeviceIdentifier(context);
            // A missing or empty device identifier is reported as "0".
            intent.putExtra("imei", StringUtils2.isEmpty(imei) ? "0" : imei);
            intent.putExtra("accessToken", "0");
            intent.putExtra("isPlayAd", isPlayAd1);
            intent.putExtra("playtime", palyTime);
            intent.putExtra("bhvType", 6);
            intent.putExtra("opType", opType);
            intent.putExtra("cpSource", cpSource);
            intent.putExtra("net", CommonUtil.getNetworkType(context));
            // Maps definition to a rate level: 1 or 2 give 1, 3 gives 2, 4 or 5 give 3, and
            // anything else stays 0. For example, definition 3 is written as rate 2.
            int ratelevel = 0;
            if (definition == 1
                    || definition == 2
                    ) {
                ratelevel = 1;
            } else if (definition == 3) {
                ratelevel = 2;
            } else if (definition == 4
                    || definition == 5
                    ) {
                ratelevel = 3;
            }

            intent.putExtra("rate", ratelevel);
            intent.putExtra("startposition", starttime);
            intent.putExtra("endposition", endtime);
            int ifPullInt = 0;
            // The flag is 1 when ifPull is null or preFromPage is one of the three listed pages.
            if (ifPull == null || "个人中心页".equals(preFromPage) || "本地视频页".equals(preFromPage)
                    || "播放历史页".equals(preFromPage)) {
                ifPullInt = 1;
            }
            // A false ifPlayPositive always writes 0. If ifPlayPositive is true, ifPull is "x" and
            // preFromPage is "播放历史页", the result is 1.
            intent.putExtra("ifpull", !ifPlayPositive ? 0 : ifPullInt);
            String versionName = CommonUtil.getVersionName(context);
            // Falls back to the fixed version string when the app's version name is empty.
            intent.putExtra("version", StringUtils2.isEmpty(versionName) ? "4.4.0" : versionName);
            // Non-null page names are URL-encoded as UTF-8, and a null stays a null extra. An
            // encoding exception would reach the outer catch.
            intent.putExtra("preFromPage", preFromPage != null ? URLEncoder.encode(preFromPage, "UTF-8") : preFromPage);
            // Computed from the raw fromPage before it is encoded. The screenType choice below
            // uses it.
            boolean isVideoShow = StringUtils2.contentEquals(fromPage, "视频联播页");
            intent.putExtra("fromPage", fromPage != null ? URLEncoder.encode(fromPage, "UTF-8") : fromPage);
            // The "localUrl" extra holds the encoded ifPull, or "0" when ifPull is null.
            intent.putExtra("localUrl", ifPull != null ? URLEncoder.encode(ifPull, "UTF-8") : "0");
            intent.putExtra("itemVid", itemVid);
            intent.putExtra("duration", duration);
            intent.putExtra("DetailSource", detailSource);
            intent.putExtra("MediaDataType", mediaDataType);
            intent.putExtra("videoTitle", videoTitle);
            intent.putExtra("lastAccess", lastAccess);
            // Reads the static ConstansBean.cPConsociationType rather than a parameter.
            intent.putExtra("cPConsociationType", ConstantBusiness.CPConsociationType.getCPConsociationType(ConstansBean.cPConsociationType));
            // Online entrance gives 3, else a CP full-screen click gives 0. Otherwise, without
            // rotate-with-autoplay, fromPage "视频联播页" gives 4 and any other page gives 2. The
            // default of 1 remains only when rotate-with-autoplay is set. For example, false,
            // false, false with another fromPage gives 2.
            int screenType = 1;
            if (isOnlineEntrance) {
                screenType = 3;
            } else {
                if (isCPFullScreenClick) {
                    screenType = 0;
                } else {
                    if (!isFullScreenRotateWithAutoPlay) {
                        if (isVideoShow) {
                            screenType = 4;
                        } else {
                            screenType = 2;
                        }
                    }
                }
            }
            intent.putExtra("screenType", screenType);
            // The "ifPlayPositive" extra carries the int isFullScreenClick. The boolean
            // ifPlayPositive only affected "ifpull" above.
            intent.putExtra("ifPlayPositive", isFullScreenClick);
            // Written as fixed values here: isUserChannel 0 and columnId "0".
            intent.putExtra("isUserChannel", 0);
            intent.putExtra("columnId", "0");

            intent.putExtra("cpAid", cpAid);
            intent.putExtra("cpColumnId", cpColumnId);
            intent.putExtra("realPlayTime", realPlayTime);
        } catch (Exception e) {
            // Extras put before the failure stay on the intent.
            e.printStackTrace();
        }
    }

    public static void putSimpleReportExtras(Intent intent, Context context, String detailSource, String mediaDataType,
                                             String cpId, String cpVideoId, boolean isVIP, int isUserChannel,
                                             String columnId, String cpUserId, String cpUserToken, String cpAid,
                                             String cpColumnId, String columnRefer) {

        try {
            String type = ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX, mediaDataType);

            // A non-empty cpColumnId other than "0" overrides the media type with ALBUM_COLUMN.
            if (!StringUtils2.isEmpty(cpColumnId) && !StringUtils2.contentEquals("0", cpColumnId)) {
                type = MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN.getmContent();
            }

            String id = CommonUtil.isSameString(mediaDataType, "1") ?
                    cpId : cpVideoId;

            String cpSource = "";
            if (StringUtils2.contentEquals(detailSource, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                cpSource += MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
            } else {
                cpSource += MZConstantEnumEntity.CpEnum.LETV.getmCp();
            }

            int opType = 0;
            if (isVIP) {
                opType = MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate();
            } else {
                opType = MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate();
            }

            intent.putExtra("type", type);
            intent.putExtra("id", id);
            intent.putExtra("mzAid", "0");

            // Here the "cpId" and "cpVid" extras carry cpUserId and cpUserToken.
            intent.putExtra("cpId", cpUserId);
            intent.putExtra("cpVid", cpUserToken);
            String imei = CommonUtil.getDeviceIdentifier(context);
            intent.putExtra("imei", StringUtils2.isEmpty(imei) ? "0" : imei);
            intent.putExtra("accessToken", "0");
            // No playback took place, so the play-related fields are zeros and ifpull is fixed at
            // 1.
            intent.putExtra("isPlayAd", 0);
            intent.putExtra("playtime", 0);
            intent.putExtra("bhvType", 5);
            intent.putExtra("opType", opType);
            intent.putExtra("cpSource", cpSource);
            intent.putExtra("net", CommonUtil.getNetworkType(context));
            intent.putExtra("rate", 0);
            intent.putExtra("startposition", 0);
            intent.putExtra("endposition", 0);
            intent.putExtra("ifpull", 1);

            String versionName = CommonUtil.getVersionName(context);
            intent.putExtra("version", StringUtils2.isEmpty(versionName) ? "4.4.0" : versionName);
            // columnRefer is URL-encoded into "preFromPage", and fromPage is left empty.
            intent.putExtra("preFromPage", columnRefer != null ? URLEncoder.encode(columnRefer, "UTF-8") : columnRefer);
            intent.putExtra("fromPage", "");
            intent.putExtra("DetailSource", detailSource);
            intent.putExtra("MediaDataType", mediaDataType);
            intent.putExtra("itemVid", "0");
            intent.putExtra("cPConsociationType", "0");
            intent.putExtra("isUserChannel", isUserChannel);
            intent.putExtra("columnId", columnId);
            intent.putExtra("cpAid", cpAid);

            intent.putExtra("cpColumnId", cpColumnId);
        } catch (Exception e) {
        }
    }

    public static void putFavoriteExtras(Intent intent, Context context, String meizuID, String mediaType,
                                         boolean isVIP, String key, int zid, String cpVid, String cpAid,
                                         String cpColumnId) {
        intent.putExtra("id", meizuID);
        String type = "";
        // mediaType "1" or "2" gives ALBUM and "9" gives USERCHANNEL. Any other value leaves type
        // "" and logs.
        if (StringUtils2.contentEquals(mediaType, "1")
                || StringUtils2.contentEquals(mediaType, "2")) {
            type = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        } else if (StringUtils2.contentEquals(mediaType, "9")) {
            type = MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent();
        } else {
            Log.d("@@@", "mtype unexception");
        }

        // Applied last, so a real cpColumnId wins even when mediaType was unrecognised.
        if (!StringUtils2.isEmpty(cpColumnId) && !StringUtils2.contentEquals("0", cpColumnId)) {
            type = MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN.getmContent();
        }

        int opType = MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate();
        if (isVIP) {
            opType = MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate();
        }

        intent.putExtra("type", type);
        intent.putExtra("opType", opType);
        intent.putExtra("key", key);
        intent.putExtra("bhvType", 104);

        // This method has no try/catch and encodes nothing, so zid is written as its decimal text.
        intent.putExtra("cpId", zid + "");
        intent.putExtra("cpVid", cpVid);
        intent.putExtra("cpAid", cpAid);
        intent.putExtra("cpColumnId", cpColumnId);
    }

    public static void putBehaviorExtras(Intent intent, Context context, int behavior, String idtypes,
                                         String cpidtypes) {
        // The caller supplies the behaviour code. opType is always CANCLEOP, and itemVid and
        // cPConsociationType are "0".
        intent.putExtra("bhvType", behavior);
        intent.putExtra("idTypes", idtypes);
        intent.putExtra("cpIdTypes", cpidtypes);
        intent.putExtra("opType", MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate());
        intent.putExtra("itemVid", "0");
        intent.putExtra("cPConsociationType", "0");
    }

    public static UserDataReportSyncParamBean readReportBean(Intent intent) {
        // Missing string extras read as null, and missing int and long extras read as 0.
        UserDataReportSyncParamBean bean = new UserDataReportSyncParamBean();

        bean.type = intent.getStringExtra("type");
        bean.id = intent.getStringExtra("id");
        bean.mzAid = intent.getStringExtra("mzAid");
        bean.cpId = intent.getStringExtra("cpId");
        bean.cpVid = intent.getStringExtra("cpVid");
        bean.imei = intent.getStringExtra("imei");
        bean.accessToken = intent.getStringExtra("accessToken");
        bean.isPlayAd = intent.getIntExtra("isPlayAd", 0);

        bean.playtime = intent.getIntExtra("playtime", 0);
        bean.bhvType = intent.getIntExtra("bhvType", 0);
        bean.opType = intent.getIntExtra("opType", 0);
        bean.cpSource = intent.getStringExtra("cpSource");
        bean.net = intent.getStringExtra("net");

        bean.version = intent.getStringExtra("version");
        bean.rate = intent.getIntExtra("rate", 0);
        bean.startposition = intent.getIntExtra("startposition", 0);
        bean.endposition = intent.getIntExtra("endposition", 0);
        bean.ifpull = intent.getIntExtra("ifpull", 0);

        // The writers in this class never put categoryId, adType, refer or ifOTO. These stay null
        // or 0 unless whoever built the intent added them.
        bean.categoryId = intent.getStringExtra("categoryId");
        bean.adType = intent.getIntExtra("adType", 0);
        bean.refer = intent.getStringExtra("refer");
        bean.ifOTO = intent.getIntExtra("ifOTO", 0);

        bean.preFromPage = intent.getStringExtra("preFromPage");
        bean.fromPage = intent.getStringExtra("fromPage");

        bean.DetailSource = intent.getStringExtra("DetailSource");
        bean.MediaDataType = intent.getStringExtra("MediaDataType");
        bean.videoTitle = intent.getStringExtra("videoTitle");
        bean.localUrl = intent.getStringExtra("localUrl");
        bean.itemVid = intent.getStringExtra("itemVid");
        bean.duration = intent.getIntExtra("duration", 0);
        bean.lastAccess = intent.getLongExtra("lastAccess", 0);
        bean.realPlayTime = intent.getLongExtra("realPlayTime", 0);

        bean.idTypes = intent.getStringExtra("idTypes");
        bean.cpIdTypes = intent.getStringExtra("cpIdTypes");
        bean.cPConsociationType = intent.getStringExtra("cPConsociationType");
        bean.key = intent.getStringExtra("key");

        bean.screenType = intent.getIntExtra("screenType", 0);
        bean.ifPlayPositive = intent.getIntExtra("ifPlayPositive", 0);
        bean.isUserChannel = intent.getIntExtra("isUserChannel", 0);
        String columnId = intent.getStringExtra("columnId");
        // A missing columnId becomes "0", matching what putPlayReportExtras writes.
        bean.columnId = columnId == null ? "0" : columnId;

        bean.isUserChannel = intent.getIntExtra("isUserChannel", 0);
        // A type of "9" forces the user-channel flag on, whatever the extra said. When the flag is
        // on, the channel id and column id are copied from id and columnId.
        if (StringUtils2.contentEquals(bean.type, "9")) {
            bean.isUserChannel = 1;
        }
        if (bean.isUserChannel == 1) {
            bean.cpUserChannelId = bean.id;
            bean.cpUserColumnId = bean.columnId;
        }

        // Fixed for every bean read here, so these two fields do not depend on the intent.
        bean.invalidateToken = false;
        bean.useSharedPreferences = true;
        // putPlayReportExtras does not store this boolean as an extra, so it stays false unless
        // the intent's builder adds it.
        bean.isOnlineEntrance = intent.getBooleanExtra("isOnlineEntrance", false);
        bean.cpAid = intent.getStringExtra("cpAid");
        bean.cpColumnId = intent.getStringExtra("cpColumnId");

        return bean;
    }
}
