/*
 * Marks a method as an event receiver. Runtime retention lets reflection read which tag the method
 * listens for and which PosterType runs it, and these default to NULL_TAG and POST, which runs it
 * directly.
 */
package com.meizu.media.video.base.eventcast.annotation;

import com.meizu.media.video.base.eventcast.poster.PosterType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件观察者注解,一般由事件在接受后回调给观察者所执行的方法前面加上此注解用于表明要观察的事件
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Receiver {

    public static final String NULL_TAG = "";

    /**
     * @return 观察者执行时类型, 包括ui线程, 子线程
     */
    public PosterType posterType() default PosterType.POST;


    /**
     * @return 观察者关注的事件tag
     */
    public String tag() default NULL_TAG;
}
