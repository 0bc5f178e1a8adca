package com.meizu.media.video.base.eventcast.poster;

import com.meizu.media.video.base.eventcast.Receptor;

/**
 * 观察者执行器
 *
 */
public interface Poster {
    /**
     * 执行受体的方法
     * @param receptor 受体
     * @param args 执行受体方法的参数
     */
    void post(Receptor receptor, Object[] args);
}
