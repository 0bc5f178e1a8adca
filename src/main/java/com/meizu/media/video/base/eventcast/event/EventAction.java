/*
 * Value object compared and hashed on all four strings, where a null field equals only another
 * null, so equal actions collapse in hash sets and maps. Two overloads of one method that differ
 * only in key count as distinct actions.
 */
package com.meizu.media.video.base.eventcast.event;

/**
 * What an event is delivered to: receiver class, method, the parameter types' name and the tag.
 */
public class EventAction {
    public final String className;
    public final String methodName;
    public final String key;
    public final String tag;

    public EventAction(String className, String methodName, String key, String tag) {
        this.className = className;
        this.methodName = methodName;
        this.key = key;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EventAction)) return false;
        EventAction a = (EventAction) o;
        return eq(className, a.className) && eq(methodName, a.methodName) && eq(key, a.key) && eq(tag, a.tag);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes a null field as 0, in step with eq treating two nulls as equal.
        return java.util.Arrays.hashCode(new Object[] {className, methodName, key, tag});
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
