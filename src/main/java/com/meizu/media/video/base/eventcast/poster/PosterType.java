package com.meizu.media.video.base.eventcast.poster;

/**
 * 观察者执行器执行的方式
 *
 */
public enum PosterType {

    /** ui线程 */
    MAIN,

    /** 非ui线程 */
    ASYNC,

    /** 直接执行 */
    POST
}
