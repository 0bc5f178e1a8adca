/*
 * Holds process-wide settings: the response codes counted as success (200 and 304 to start), the
 * minimum interval between IP loads from the server, and the retry policy for IPs judged
 * unavailable. getInstance creates the single instance lazily with double-checked locking.
 */
package com.meizu.gslb;

import java.util.ArrayList;
import java.util.List;

public class GlobalConfiguration {

    private static GlobalConfiguration sInstance;

    private List<Integer> mDefaultSuccessCode = new ArrayList<>();

    /**
     * 300000 ms, i.e. five minutes.
     */
    private long minLoadIpInterval = 300000;

    private IpInfoRetryPolicy mIpInfoRetryPolicy = new DefaultIpInfoRetryPolicy();

    private GlobalConfiguration() {
        mDefaultSuccessCode.add(200);
        mDefaultSuccessCode.add(304);
    }

    public static GlobalConfiguration getInstance() {
        if(null == sInstance) {
            synchronized (GlobalConfiguration.class) {
                if(null == sInstance) {
                    sInstance = new GlobalConfiguration();
                }
            }
        }
        return sInstance;
    }

    public void addSuccessCode(int[] successCode) {
        // The contains check keeps the list free of duplicates; e.g. adding {200, 201, 201} to
        // [200, 304] gives [200, 304, 201].
        for(int code : successCode) {
            if(!mDefaultSuccessCode.contains(code)) {
                mDefaultSuccessCode.add(code);
            }
        }
    }

    List<Integer> getSuccessCode() {
        // Returns the live list, so codes added later through addSuccessCode are seen by callers
        // that keep it.
        return mDefaultSuccessCode;
    }

    public long getMinLoadIpInterval() {
        return minLoadIpInterval;
    }

    /**
     * 默认最小从服务器获得IP 的间隔是5 分钟。若想在自己的APP 中修改最小间隔，
     * 可调用本方法。
     * @param minLoadIpInterval 最小间隔时间。
     */
    public void setMinLoadIpInterval(long minLoadIpInterval) {
        this.minLoadIpInterval = minLoadIpInterval;
    }

    /**
     * 获取IP 重试策略实例。
     * @return IP 重尝试策略。
     */
    IpInfoRetryPolicy getIpInfoRetryPolicy() {
        return mIpInfoRetryPolicy;
    }

    /**
     * 设置重尝试策略\<br>
     * 当一个IP 地址持续若干次被判为不可用时，重试策略会决定什么时候再尝试
     * 使用它。默认的重试策略为：某一个IP 地址被判定为不可用的次数少于100 次
     * 时，每20 次中允许尝试一次；达到100 次之后不再尝试。你可以调用本方法
     * 设置自定义的重试策略。
     * @param ipInfoRetryPolicy 自定义的重尝试策略。
     */
    public void setIpInfoRetryPolicy(IpInfoRetryPolicy ipInfoRetryPolicy) {
        this.mIpInfoRetryPolicy = ipInfoRetryPolicy;
    }

}
