/*
 * Saves and checks two kinds of request parameters, kept as URL-encoded JSON in one VideoDataStore
 * slot. The save methods copy bean fields into YkRequestData or TcRequestData, serialize them with
 * fastjson, encode as UTF-8 and store the result. The has methods read the slot, decode it and
 * parse it into the matching class. They return true only when parsing succeeds, the object is not
 * all-null and a second stored object is present. Both kinds share the slot, so saving one
 * replaces the other.
 */
package com.meizu.media.video.base.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.youku.entity.YKSdkBean;
import com.meizu.media.video.base.online.ui.bean.OmgidBean;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class RequestJsonHelper {
    private static final String TAG = "ExtReqJsonHelper";

    //=================================yk请求数据-start==========================================================
    public static void saveYkRequest(YKSdkBean sdkBean) {
        // A null bean saves nothing, so the previously stored JSON stays in place.
        if (sdkBean != null) {
            YkRequestData ykData = new YkRequestData();
            ykData.setGuid(sdkBean.getGuid());
            ykData.setPid(sdkBean.getPid());
            ykData.setUtdid(sdkBean.getUtdid());

            String ykReqJson = JSON.toJSONString(ykData);
            Log.d(TAG, "before encode: ykReqJson = " + ykReqJson);

            try {
                // If encoding failed, the raw JSON from before this line would be stored instead.
                ykReqJson = URLEncoder.encode(ykReqJson, "UTF-8");
                Log.d(TAG, "after encode: ykReqJson = " + ykReqJson);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // Writes the same slot saveTcRequest uses, replacing any stored tc data.
            VideoDataStore.saveRequestJson(ykReqJson);
        }
    }

    public static boolean hasYkRequest() {
        boolean cValue = true;
        String ykReqJson = VideoDataStore.getRequestJson();

        // A missing or empty slot returns false without parsing.
        if (StringUtils2.isEmpty(ykReqJson)) {
            cValue = false;
        } else {
            YkRequestData ykData = null;
            try {
                // A decode or parse failure leaves ykData null and gives false. Stored tc JSON has
                // none of these fields, so it parses to an all-null object that isEmpty rejects.
                ykReqJson = URLDecoder.decode(ykReqJson, "UTF-8");
                ykData = JSON.parseObject(ykReqJson, YkRequestData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((ykData == null) || ykData.isEmpty()) {
                cValue = false;
            } else {
                // Stored request data alone is not enough: the YK sdk bean must also be in
                // VideoDataStore.
                if (VideoDataStore.getYkSdkBean() == null) {
                    cValue = false;
                }
            }
        }
        return cValue;
    }
    //=================================yk请求数据-end==========================================================

    //=================================tc请求数据-start==========================================================
    public static void saveTcRequest(SLoginBean sLoginBean) {
        // Created even when sLoginBean is null, so this method always overwrites the slot. With no
        // login and no omgid the object is all-null and hasTcRequest returns false.
        TcRequestData tcData = new TcRequestData();
        if (sLoginBean != null) {
            tcData.setAppid(sLoginBean.getAppid());
            tcData.setMainLogin(sLoginBean.getMainLogin());
            tcData.setOpenid(sLoginBean.getOpenid());
            tcData.setVuserid(sLoginBean.getVuserid());
            tcData.setVusession(sLoginBean.getVusession());
        }

        OmgidBean omgidBean = VideoDataStore.getOmgidBean();
        if (omgidBean != null) {
            // The omgid comes from the stored OmgidBean, not from the login bean.
            tcData.setOmgid(omgidBean.getOmgid());
        }

        String tcReqJson = JSON.toJSONString(tcData);
        Log.d(TAG, "before encode: tcReqJson = " + tcReqJson);

        try {
            tcReqJson = URLEncoder.encode(tcReqJson, "UTF-8");
            Log.d(TAG, "after encode: tcReqJson = " + tcReqJson);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        VideoDataStore.saveRequestJson(tcReqJson);
    }

    public static boolean hasTcRequest() {
        boolean cValue = true;
        String tcReqJson = VideoDataStore.getRequestJson();

        if (StringUtils2.isEmpty(tcReqJson)) {
            cValue = false;
        } else {
            TcRequestData tcData = null;
            try {
                tcReqJson = URLDecoder.decode(tcReqJson, "UTF-8");
                tcData = JSON.parseObject(tcReqJson, TcRequestData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Yk JSON in the slot parses to an all-null TcRequestData, so it is rejected here.
            if ((tcData == null) || tcData.isEmpty()) {
                cValue = false;
            } else {
                OmgidBean omgidBean = VideoDataStore.getOmgidBean();
                // Valid tc data still returns false unless an OmgidBean is stored.
                if (omgidBean == null) {
                    cValue = false;
                }
            }
        }

        return cValue;
    }
    //=================================tc请求数据-end==========================================================

    public static class YkRequestData {
        /**
         * fastjson reaches these package-private fields through the public getters and setters.
         */
        String pid;
        String guid;
        String utdid;

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setUtdid(String utdid) {
            this.utdid = utdid;
        }

        public String getPid() {
            return pid;
        }

        public String getGuid() {
            return guid;
        }

        public String getUtdid() {
            return utdid;
        }

        /**
         * True only when all three are null. An empty string counts as present, so pid "" makes
         * this false.
         */
        public boolean isEmpty() {
            return (pid == null) && (guid == null) && (utdid == null);
        }
    }

    /**
     * Holds the tc login fields plus omgid, serialized by fastjson through its getters and
     * setters.
     */
    public static class TcRequestData {
        String appid;
        String openid;
        String vuserid;
        String vusession;
        String mainLogin;
        String omgid;

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setVuserid(String vuserid) {
            this.vuserid = vuserid;
        }

        public void setVusession(String vusession) {
            this.vusession = vusession;
        }

        public void setMainLogin(String mainLogin) {
            this.mainLogin = mainLogin;
        }

        public void setOmgid(String omgid) {
            this.omgid = omgid;
        }

        public String getAppid() {
            return appid;
        }

        public String getOpenid() {
            return openid;
        }

        public String getVuserid() {
            return vuserid;
        }

        public String getVusession() {
            return vusession;
        }

        public String getMainLogin() {
            return mainLogin;
        }

        public String getOmgid() {
            return omgid;
        }

        /**
         * True only when all six fields are null. Any single non-null value, even "", makes the
         * data count.
         */
        public boolean isEmpty() {
            return (appid == null) && (omgid == null) && (vuserid == null)
                    && (vusession == null) && (mainLogin == null) && (openid == null);
        }
    }
}
