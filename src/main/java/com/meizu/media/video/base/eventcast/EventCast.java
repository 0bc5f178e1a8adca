/*
 * Lazily created singleton holding one Receptor per annotated method of each registered object.
 * Receptors hold strong references, so a receiver stays reachable until unregister is called.
 * register scans the class chain down to framework packages. deliver filters the receptors and
 * runs each match through EventPoster: inline, on a cached thread pool for ASYNC, or through a
 * main-looper Handler for MAIN when posted off the main thread.
 */
package com.meizu.media.video.base.eventcast;

import android.os.Handler;
import android.os.Looper;

import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.logger.L;
import com.meizu.media.video.base.eventcast.poster.EventPoster;
import com.meizu.media.video.base.eventcast.poster.Poster;
import com.meizu.media.video.base.eventcast.poster.PosterType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-app event bus. register() finds the methods annotated with {@link Receiver}; post(tag, args)
 * runs each registered method whose key (its tag, or its name when it has no tag) equals the tag
 * and whose parameters take the arguments, on the thread its PosterType names.
 */
public class EventCast {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile EventCast sInstance;

    private final List<Receptor> receptors = new CopyOnWriteArrayList<Receptor>();
    private final Poster poster = new EventPoster();
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();
    private Handler mainHandler;

    public static EventCast getInstance() {
        if (sInstance == null) {
            synchronized (EventCast.class) {
                if (sInstance == null) {
                    sInstance = new EventCast();
                }
            }
        }
        return sInstance;
    }

    public void register(Object receiver) {
        if (receiver == null) {
            return;
        }
        // A null receiver is ignored; otherwise the object's earlier receptors are dropped first,
        // so registering twice does not deliver each event twice.
        unregister(receiver);
        List<Method> seen = new ArrayList<Method>();
        for (Class<?> clazz = receiver.getClass(); clazz != null && !isSystemClass(clazz); clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Receiver annotation = method.getAnnotation(Receiver.class);
                // Bridge methods duplicate a real method and are skipped. Because subclasses are
                // scanned first, overridden() drops any superclass method whose name and parameter
                // types match one already kept.
                if (annotation == null || method.isBridge() || overridden(seen, method)) {
                    continue;
                }
                seen.add(method);
                method.setAccessible(true);
                // Example: an untagged annotation on onNetWorkChange registers the key
                // "onNetWorkChange"; a tag, when set, replaces the name as the key.
                String key = Receiver.NULL_TAG.equals(annotation.tag()) ? method.getName() : annotation.tag();
                receptors.add(new Receptor(receiver, method, annotation.posterType(), key));
                L.d("register " + clazz.getName() + "." + method.getName() + " as " + key);
            }
        }
    }

    public void unregister(Object receiver) {
        for (Receptor receptor : receptors) {
            // Compares by identity, so an object that only equals the receiver stays registered;
            // the copy-on-write list lets remove run during this loop.
            if (receptor.receiver == receiver) {
                receptors.remove(receptor);
            }
        }
    }

    /** Delivers args to every receiver method posted under tag. */
    public void post(String tag, Object... args) {
        deliver(null, tag, args);
    }

    /** Delivers args only to the receivers that are instances of target, under the key name. */
    public void post(Class<?> target, String name, Object... args) {
        deliver(target, name, args);
    }

    private void deliver(Class<?> target, String key, Object[] args) {
        final Object[] params = args == null ? new Object[0] : args;
        for (final Receptor receptor : receptors) {
            // A receptor runs only on an exact key match, with a receiver that is an instance of
            // target when one is given, and with parameters that accept the arguments.
            if (!receptor.key.equals(key) || (target != null && !target.isInstance(receptor.receiver))
                    || !accepts(receptor.method.getParameterTypes(), params)) {
                continue;
            }
            PosterType type = receptor.posterType;
            // ASYNC always moves to a pool thread, even when the post already comes from a
            // background thread.
            if (type == PosterType.ASYNC) {
                asyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        poster.post(receptor, params);
                    }
                });
            } else if (type == PosterType.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                // Reached only for MAIN posted off the main thread; the receiver then runs on the
                // main thread, out of step with the caller.
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        poster.post(receptor, params);
                    }
                });
            } else {
                poster.post(receptor, params);
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Arity must match exactly, and a null argument fits any reference parameter but never a
     * primitive one. Example: for parameters (Intent, boolean), [intent, true] and [null, false]
     * match, while [intent, null] and [intent] do not.
     */
    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static boolean overridden(List<Method> seen, Method method) {
        for (Method m : seen) {
            if (m.getName().equals(method.getName())
                    && java.util.Arrays.equals(m.getParameterTypes(), method.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSystemClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }
}
