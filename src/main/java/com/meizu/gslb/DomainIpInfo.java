/*
 * Keeps the IP list fetched for one domain, picks an available IP for each request and reorders
 * the list from response codes. getAvailableIp sets the current IP. isResponseSuccess then reports
 * the outcome to that IP and, on failure, moves it to the end of the list so the next pick can
 * land on another one. toEntry and fromEntry turn the list, current IP, load time and lifetime
 * into a cached JSON entry and back.
 */
package com.meizu.gslb;

import android.text.TextUtils;

import com.meizu.storage.KeyValueStorage;
import com.meizu.logger.LoggerHub;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link DomainIpInfo}保存IP、过期时间等信息，并会实现对结果的解析。
 */
public class DomainIpInfo {
    private final static String KEY_IP_INFOS = "ip_infos";
    private final static String KEY_IP_INFO = "ip_info";

    private LinkedList<IpInfo> mIpInfos;  //从服务器端获得的IP 列表。
    private IpInfo mIpInfo; //当前使用的IP 对象。
    private long mLoadTimeMillis; //加载IP 信息的时间。
    private long mExpire; //IP 信息的有效时长。
    private String mCacheKey;

    private DomainIpInfo() {
        mIpInfos = new LinkedList<IpInfo>();
    }

    /**
     * expire is a lifetime; toEntry adds it to loadTimeMillis to get the entry's expiry time.
     */
    DomainIpInfo(long loadTimeMillis, long expire) {
        this();
        mLoadTimeMillis = loadTimeMillis;
        mExpire = expire;
    }

    boolean add(IpInfo info) {
        return mIpInfos.add(info);
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    /**
     * 返回可用的IP 地址。每次调用都会重新获得一次IP。
     * @return IP 地址。
     */
    public synchronized String getAvailableIp() {
        // Reset first so that, with no available IP, mIpInfo stays null and a later
        // isResponseSuccess reports to no IP.
        mIpInfo = null;
        if(mIpInfos.size() > 0){
            // The loop does not stop at a match, but only the first available IP in list order is
            // kept; e.g. with A unavailable and B and C available, B is chosen.
            for (IpInfo info : mIpInfos) {
                if (info.available() && mIpInfo == null) {
                    mIpInfo = info;
                }
            }
        }        
        return mIpInfo == null ? null : mIpInfo.getIp();
    }

    /**
     * 根据响应码判断请求是否成功。
     * @param code 响应码。
     * @return 成功返回true，否则返回false。
     */
    public synchronized boolean isResponseSuccess(int code) {
        ResponseAnalyzer.AnalyzeResult result = ResponseAnalyzer.analyze(code);
        // Without a prior getAvailableIp there is no current IP, so only the success flag is
        // computed.
        if (mIpInfo != null) {
            mIpInfo.handleResponseResult(result);
        }
        boolean success = true;
        if (result != ResponseAnalyzer.AnalyzeResult.SUCCESS) { //有错误。
            if (mIpInfo != null) { //把当前用的IP 移到列表末尾。
                // Removing and re-adding keeps each IP in the list once; e.g. [A, B, C] with A
                // failing becomes [B, C, A].
                if (mIpInfos.remove(mIpInfo)) {
                    mIpInfos.addLast(mIpInfo);
                }
            }
            success = false;
        }
        return success;
    }

    /**
     * 将IP 信息和过期时间转换成{@link KeyValueStorage.Entry}，用作缓存。
     * @return  {@link KeyValueStorage.Entry}。
     */
    KeyValueStorage.Entry toEntry() {
        KeyValueStorage.Entry entry = null;
        JSONObject jsonObject = toJson();
        if (jsonObject != null) {
            String jsonData = jsonObject.toString();
            if (!TextUtils.isEmpty(jsonData)) {
                entry = new KeyValueStorage.Entry();
                // getBytes uses the platform default charset, matching new String(entry.data) in
                // fromEntry.
                entry.data = jsonData.getBytes();
                entry.loadTime = mLoadTimeMillis;
                entry.timestamp = entry.loadTime;
                entry.expireTime = entry.loadTime + mExpire;
            }
        }

        return entry;
    }

    /**
     * 将已缓存的数据转换成{@link DomainIpInfo}对象。
     * @param entry {@link KeyValueStorage.Entry}数据，它一般是从缓存中取出的。
     * @return {@link DomainIpInfo}。
     */
    static DomainIpInfo fromEntry(KeyValueStorage.Entry entry) {
        DomainIpInfo info = null;
        // Expired entries yield null, which convert treats as a miss and removes from storage.
        if (!entry.isExpired()) {
            info = fromJson(new String(entry.data));
            if (info != null) {
                info.mLoadTimeMillis = entry.loadTime;
                // Recovers the lifetime; e.g. loadTime 1000 and expireTime 301000 give mExpire
                // 300000.
                info.mExpire = entry.expireTime - entry.loadTime;
            }
        } else {
            LoggerHub.info("cache is timeout: " + entry);
        }

        return info;
    }

    /**
     * 从JSON 字符串中解析出DomainIpInfo，其中的每一项都解析为{@link IpInfo}对象。
     * @param jsonData JSON 字符串。
     * @return 解析得到的{@link DomainIpInfo}，解析失败时为null。
     */
    private static DomainIpInfo fromJson(String jsonData) {
        DomainIpInfo ipInfo = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                DomainIpInfo parsed = new DomainIpInfo();

                JSONArray jsonArray = jsonObject.optJSONArray(KEY_IP_INFOS);
                // If ip_infos is absent, optJSONArray returns null, length() throws and the catch
                // leaves the result null.
                for (int i=0; i<jsonArray.length(); ++i) {
                    IpInfo info = IpInfo.fromJson(jsonArray.optJSONObject(i));
                    parsed.mIpInfos.add(info);
                }
                // The restored current IP is replaced on the next getAvailableIp call.
                parsed.mIpInfo = IpInfo.fromJson(jsonObject.optJSONObject(KEY_IP_INFO));
                ipInfo = parsed;
            } catch (Exception e) {
            }
        }
        return ipInfo;
    }

    /**
     * 将IP 信息、当前使用的IP 地址转换为JSON 对象。
     * @return JSON 对象。
     */
    private JSONObject toJson() {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (IpInfo info : mIpInfos) {
                jsonArray.put(info.toJson());
            }
            jsonObject.put(KEY_IP_INFOS, jsonArray);
            // Android's JSONObject.put removes the key when the value is null, so with no current
            // IP the key ip_info is absent.
            jsonObject.put(KEY_IP_INFO, mIpInfo != null ? mIpInfo.toJson() : null);
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }
}
