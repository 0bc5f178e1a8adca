/*
 * Keeps process-wide analytics state in static fields and turns dot-separated refercodes into UT
 * tracking properties. A refercode has three or four dot segments. fillPageClickArgs parses one
 * onto a control-hit builder, while putRefercodeArgs parses one into the shared r-property map,
 * prefixing the keys with r_ and adding an spm_url. Both reduce the refercode to a key with
 * extractRefercodeKey and look that key up in SpmRefCache.spmMap. getCntSpmFromSpmUrl later cuts
 * the saved spm_url down to its page part, and the print methods format maps and builder contents
 * for the log.
 */
package com.youku.analytics.utils;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so all callers in the process read and write the same refercode, vvlink,
 * page and r-property values.
 */
public class UtTrackHelper {

    /**
     * r系列参数整体
     */
    private static HashMap<String, String> rProperties = new HashMap<String, String>();

    /**
     * 缓存的refercode
     */
    private static String cachedRefercode = "";
    /**
     * 当前的refercode
     */
    private static String currentRefercode = "";


    /** The vvlink to hand to the next page, set when a page passes one on. */
    private static String vvlink = "";
    /** The page name the next play is counted under. */
    private static String pageForVV = "";

    public static String getVvlink() {
        return vvlink;
    }

    public static void setVvlink(String link) {
        // Null is stored as an empty string, so getVvlink never returns null.
        vvlink = link == null ? "" : link;
    }

    public static String getPageForVV() {
        return pageForVV;
    }

    public static void setPageForVV(String page) {
        // Null is kept as an empty string here too, so getPageForVV never returns null.
        pageForVV = page == null ? "" : page;
    }

    /** The page part (first two parts) of the last click's spm_url; "" without one. */
    public static String getCntSpmFromSpmUrl() {
        // spm_url is present only after putRefercodeArgs found a mapping or setRProperties
        // supplied one.
        String spmUrl = rProperties.get("spm_url");
        if (TextUtils.isEmpty(spmUrl)) {
            return "";
        }
        String[] parts = spmUrl.split("\\.");
        // For "a2h08.8165823.12.1" this returns "a2h08.8165823"; a value with no dot comes back
        // whole.
        return parts.length >= 2 ? parts[0] + "." + parts[1] : spmUrl;
    }

    /** The last click's arguments become the given ones. */
    public static void setRProperties(Map<String, String> args) {
        // Clearing first means keys from the previous click do not survive; a null map leaves the
        // properties empty.
        rProperties.clear();
        if (args != null) {
            rProperties.putAll(args);
        }
    }

    public static void printPageArgs(String page, Map<String, String> pageArgs, Map<String, String> utArgs) {
        // A null map prints as an empty string through toBextString.
        LogUtils.i("Youku_Analytics_UT", "page:" + page + " properties:" + toBextString(pageArgs)
                + " args:" + toBextString(utArgs));
    }

    public static String getCurrentRefercode() {
        return currentRefercode;
    }

    public static void setCurrentRefercode(String currentRefercode) {
        // Stored as given, null included, unlike the vvlink and page setters.
        UtTrackHelper.currentRefercode = currentRefercode;
    }

    //解析refercode,填充控件点击埋点参数
    public static void fillPageClickArgs(String refercodeStr, HashMap<String, String> extendArgs, UTHitBuilders.UTControlHitBuilder hitBuilder) {
        LogUtils.d("transferYoukuPageClickRefercodeAndExtend2UtArgs");
        String object_title = "";
        String object_type = "";
        String object_id = "";
        String object_num = "";
        String group_id = "";
        String group_num = "";
        // An empty refercode skips parsing and the spm lookup, so only the title and the
        // extendArgs entries reach the builder.
        if (!TextUtils.isEmpty(refercodeStr)) {
            String[] refercodes = refercodeStr.split("\\.");
            LogUtils.d("当前的refercode=" + refercodeStr);
            LogUtils.d("当前的refercode段数=" + refercodes.length);
            // Example: "a.b.c_g1_5.t_id_3" gives object_type t, object_id id, object_num 3,
            // group_id g1, group_num 5 and the lookup key "b.c". The part of the third segment
            // before its first underscore is not read as a group field, because it belongs to the
            // key.
            if (refercodes.length == 4) {
                //第四段为 object_type_object_id[_object_num]
                LogUtils.d("refercode为四段");
                // A fourth segment that splits into one part, or into more than three, sets no
                // object fields.
                String[] c5c6c7 = refercodes[3].split("_");
                if (c5c6c7.length == 3) {
                    object_type = c5c6c7[0];
                    object_id = c5c6c7[1];
                    object_num = c5c6c7[2];
                } else if (c5c6c7.length == 2) {
                    object_type = c5c6c7[0];
                    object_id = c5c6c7[1];
                    LogUtils.d("object_num无序号,不发");
                }
                String[] c2c3 = refercodes[2].split("_");
                if (c2c3.length == 3) {
                    group_id = c2c3[1];
                    group_num = c2c3[2];
                } else if (c2c3.length == 2) {
                    group_id = c2c3[1];
                    LogUtils.d("group_num无序号,不发");
                }
            } else if (refercodes.length == 3) {
                LogUtils.d("refercode为三段");
                String[] c2c3 = refercodes[2].split("_");
                if (c2c3.length == 3) {
                    group_id = c2c3[1];
                    group_num = c2c3[2];
                } else if (c2c3.length == 2) {
                    group_id = c2c3[1];
                    LogUtils.d("group_num无序号,不发");
                }
            }
            LogUtils.d("截取前的refercode:" + refercodeStr);
            // extractRefercodeKey reads index 2, so by this point the refercode must have at least
            // three segments.
            refercodeStr = extractRefercodeKey(refercodeStr);
            LogUtils.d("截取后的refercode:" + refercodeStr);
            //匹配spm
            String spm = SpmRefCache.spmMap.get(refercodeStr);
            LogUtils.d("对应的spm:" + spm);
            if (!TextUtils.isEmpty(spm)) {
                hitBuilder.setProperty("spm", spm);
            }
        }


        if (extendArgs != null) {
            // The title comes from extendArgs and is set again by applyExtendArgs under its own
            // "title" key.
            object_title = extendArgs.get("title");
        }
        if (!TextUtils.isEmpty(object_type)) {
            hitBuilder.setProperty("object_type", object_type);
        }
        if (!TextUtils.isEmpty(object_id)) {
            hitBuilder.setProperty("object_id", object_id);
        }
        if (!TextUtils.isEmpty(object_num)) {
            hitBuilder.setProperty("object_num", object_num);
        }
        if (!TextUtils.isEmpty(object_title)) {
            hitBuilder.setProperty("object_title", object_title);
        }
        if (!TextUtils.isEmpty(group_id)) {
            hitBuilder.setProperty("group_id", group_id);
        }
        if (!TextUtils.isEmpty(group_num)) {
            hitBuilder.setProperty("group_num", group_num);
        }
        // This runs last, so an extendArgs entry named spm, object_id or group_num overwrites the
        // value parsed from the refercode.
        applyExtendArgs(extendArgs, hitBuilder);
    }

    /**
     * 在hitBuilder应用上扩展参数
     *
     * @param extendArgs 扩展参数的map集
     * @param hitBuilder 要设置参数的控件埋点builder
     */
    public static void applyExtendArgs(HashMap<String, String> extendArgs, UTHitBuilders.UTControlHitBuilder hitBuilder) {
        //bext外的参数
        if (extendArgs != null) {
            // Each entry is copied as it is, with keys and values unchanged.
            for (Map.Entry<String, String> entry : extendArgs.entrySet()) {
                hitBuilder.setProperty(entry.getKey(), entry.getValue());
            }
        }
    }


    public static boolean isValidRefercode(String refercodeStr) {
        String[] refercodes = refercodeStr.split("\\.");
        // Only the segment count is checked, not the segment contents. Java's split drops trailing
        // empty parts, so "a.b.c." counts as three segments.
        if (refercodes == null || !(refercodes.length == 3 || refercodes.length == 4)) {
            LogUtils.d("refercode不合法,不上报ut埋点");
            return false;
        }
        LogUtils.d("refercode合法");
        return true;
    }

    /**
     * 取第1段和第2段(去掉"_"之后的部分)refercode拼接字符串作为key
     *
     * @param refercode 完整的refercode
     * @return 拼接后的key
     */
    public static String extractRefercodeKey(String refercode) {
        String[] refercodes = refercode.split("\\.");
        // Example: "a.b.c_g1_5.t_id" yields "b.c". The first segment and any fourth segment are
        // ignored, and fewer than three segments make the indexing fail.
        if (refercodes[2].contains("_")) {
            refercodes[2] = refercodes[2].split("_")[0];
        }
        return refercodes[1] + "." + refercodes[2];
    }


    public static void putRefercodeArgs(String refercode) {
        String r_object_type = "";
        String r_object_id = "";
        String r_object_num = "";
        String r_group_id = "";
        String r_group_num = "";
        if (!TextUtils.isEmpty(refercode)) {
            String[] refercodes = refercode.split("\\.");
            LogUtils.d("当前的refercode=" + refercode);
            LogUtils.d("当前的refercode段数=" + refercodes.length);
            // Uses the same segment rules as fillPageClickArgs, but the results go into the shared
            // map under r_ prefixed keys.
            if (refercodes.length == 4) {
                LogUtils.d("refercode为四段");
                String[] c5c6c7 = refercodes[3].split("_");
                if (c5c6c7.length == 3) {
                    r_object_type = c5c6c7[0];
                    r_object_id = c5c6c7[1];
                    r_object_num = c5c6c7[2];
                } else if (c5c6c7.length == 2) {
                    r_object_type = c5c6c7[0];
                    r_object_id = c5c6c7[1];
                    LogUtils.d("r_object_num无序号,不发");
                }
                String[] c2c3 = refercodes[2].split("_");
                if (c2c3.length == 3) {
                    r_group_id = c2c3[1];
                    r_group_num = c2c3[2];
                } else if (c2c3.length == 2) {
                    r_group_id = c2c3[1];
                    LogUtils.d("r_group_num无序号,不发");
                }
            } else if (refercodes.length == 3) {
                LogUtils.d("refercode为三段");
                String[] c2c3 = refercodes[2].split("_");
                if (c2c3.length == 3) {
                    r_group_id = c2c3[1];
                    r_group_num = c2c3[2];
                } else if (c2c3.length == 2) {
                    r_group_id = c2c3[1];
                    LogUtils.d("r_group_num无序号,不发");
                }
            }
            LogUtils.d("截取前的refercode:" + refercode);
            refercode = extractRefercodeKey(refercode);
            LogUtils.d("截取后的refercode:" + refercode);
            //匹配spm
            String spmUrl = SpmRefCache.spmMap.get(refercode);
            LogUtils.d("对应的spm_url:" + spmUrl);
            // Clearing happens only for a non-empty refercode. An empty one leaves the previous
            // click's r-properties in place and adds nothing, because every r_ value stays empty.
            clearRProperties();
            if (!TextUtils.isEmpty(spmUrl)) {
                rProperties.put("spm_url", spmUrl);
            }
        }
        if (!TextUtils.isEmpty(r_object_type)) {
            rProperties.put("r_object_type", r_object_type);
        }
        if (!TextUtils.isEmpty(r_object_id)) {
            rProperties.put("r_object_id", r_object_id);
        }
        if (!TextUtils.isEmpty(r_object_num)) {
            rProperties.put("r_object_num", r_object_num);
        }
        if (!TextUtils.isEmpty(r_group_id)) {
            rProperties.put("r_group_id", r_group_id);
        }
        if (!TextUtils.isEmpty(r_group_num)) {
            rProperties.put("r_group_num", r_group_num);
        }
    }

    public static HashMap<String, String> getRProperties() {
        // Returns the live shared map, so changes made by the caller alter what later readers and
        // getCntSpmFromSpmUrl see.
        return rProperties;
    }

    public static void clearRProperties() {
        rProperties.clear();
    }

    public static String toBextString(Map<String, String> bextMap) {
        String bextStr = "";

        if (bextMap != null && bextMap.size() > 0) {
            StringBuffer item = new StringBuffer();
            for (Map.Entry<String, String> entry : bextMap.entrySet()) {
                // Builds "k1:v1,k2:v2" in the map's iteration order.
                item.append(entry.getKey() + ":" + entry.getValue() + ",");
            }
            int indexOf = item.length();
            if (indexOf > 0) {
                // Drops the trailing comma. The length is always positive here, because each entry
                // appends at least a colon and a comma.
                item.deleteCharAt(indexOf - 1);
            }
            bextStr = item.toString();
        }
        return bextStr;
    }

    public static void printControlHitArgs(String aPage, String aArg1,
                                           HashMap<String, String> argsMap, UTHitBuilders.UTControlHitBuilder aHitMap) {
        LogUtils.i("Youku_Analytics_UT", "开始打印ut控件埋点参数");
        LogUtils.i("Youku_Analytics_UT", "page:" + aPage);
        LogUtils.i("Youku_Analytics_UT", "arg1:" + aArg1);
        // The object and group fields are read back from the builder, while guid and rguid come
        // from the default tracker's global properties.
        LogUtils.i("Youku_Analytics_UT", "args:" + "[" + "spm:" + aHitMap.getProperty("spm") + "," + "object_type:"
                + aHitMap.getProperty("object_type") + "," + "object_id:" + aHitMap.getProperty("object_id") + "," + "object_num:"
                + aHitMap.getProperty("object_num") + "," + "object_title:" + aHitMap.getProperty("object_title") + "," + "group_id:"
                + aHitMap.getProperty("group_id") + "," + "group_num:" + aHitMap.getProperty("group_num") + "," + "guid:"
                + UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("guid") + "," + "rguid:"
                + UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("rguid") + "," + "bext:[" + UtTrackHelper.toBextString(argsMap) + "]]");
        LogUtils.i("Youku_Analytics_UT", "结束打印ut控件埋点参数");
    }

    public static void printCustomEventArgs(String aPage, int aEventId, String aArg1, String aArg2, String aArg3, Map<String, String> aHitMap) {
        LogUtils.i("Youku_Analytics_UT", "开始打印ut自定义事件埋点参数");
        LogUtils.i("Youku_Analytics_UT", "aPage:" + aPage);
        LogUtils.i("Youku_Analytics_UT", "aEventId:" + aEventId);
        LogUtils.i("Youku_Analytics_UT", "aArg1:" + aArg1);
        LogUtils.i("Youku_Analytics_UT", "aArg2:" + aArg2);
        LogUtils.i("Youku_Analytics_UT", "aArg3:" + aArg3);
        // Only guid, rguid and the map contents are printed here, and the entries of aHitMap
        // appear inside bext.
        LogUtils.i("Youku_Analytics_UT", "aHitMap:" + "[" + "guid:" + UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("guid")
                + "," + "rguid:" + UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("rguid")
                + "," + "bext:[" + UtTrackHelper.toBextString(aHitMap) + "]]");
        LogUtils.i("Youku_Analytics_UT", "结束打印ut自定义事件埋点参数");
    }

    /**
     * Holds nine page-level spm values, each made of two dot parts, the same shape that
     * getCntSpmFromSpmUrl returns. The list is public and can be modified.
     */
    public static ArrayList<String> spmWhitelist =
            new ArrayList<String>() {
                {
                    add("a2h08.8165823");
                    add("a2h0g.8167959");
                    add("a2h0g.8167972");
                    add("a2h04.8165624");
                    add("a2h04.8165617");
                    add("a2h0f.8166709");
                    add("a2h0d.8166721");
                    add("a2h0f.8198486");
                    add("a2h0f.8166708");
                }
            };
}
