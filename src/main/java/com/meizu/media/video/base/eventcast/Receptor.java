/*
 * Immutable record built by EventCast.register and read when posting. Because receiver is a strong
 * reference, a registered object stays reachable until EventCast.unregister removes its receptors.
 */
package com.meizu.media.video.base.eventcast;

import com.meizu.media.video.base.eventcast.poster.PosterType;

import java.lang.reflect.Method;

/**
 * One registered receiver method: the object, its method annotated with Receiver, the thread it
 * runs on, and the key (the tag, or the method name when no tag is set) it is posted under.
 */
public class Receptor {
    public final Object receiver;
    public final Method method;
    public final PosterType posterType;
    public final String key;

    public Receptor(Object receiver, Method method, PosterType posterType, String key) {
        this.receiver = receiver;
        this.method = method;
        this.posterType = posterType;
        this.key = key;
    }
}
