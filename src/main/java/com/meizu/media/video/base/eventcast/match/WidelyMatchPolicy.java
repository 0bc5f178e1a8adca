/*
 * Expands one event action into copies keyed by each type the payload object can be seen as: its
 * class, each superclass up to Object, and the interfaces of these, super-interfaces included.
 * Each copy keeps className, methodName and tag, and swaps only the parameter-type key built by
 * Utils.makeParameterTypesName. A HashSet collects the copies, so the returned list has no defined
 * order.
 */
package com.meizu.media.video.base.eventcast.match;

import com.meizu.media.video.base.eventcast.event.EventAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 广泛匹配: 只要是事件参数类型的子类,父类,接口父类,接口实现子类之间的类型都是相同的
 *
 */
public class WidelyMatchPolicy implements MatchPolicy {

    @Override
    public List<EventAction> findMatchEventActions(EventAction eventAction, Object object) {

        // object must be non-null, since getClass is called on it.
        Class<?> receiverClazz = object.getClass();
        HashSet<EventAction> eventActions = new HashSet<EventAction>();

        while (receiverClazz != null) {
            String key = com.meizu.media.video.base.eventcast.utils.Utils
                    .makeParameterTypesName(new Class<?>[] {receiverClazz});
            eventActions.add(new EventAction(eventAction.className,
                    eventAction.methodName, key, eventAction.tag));

            addInterfaces(eventActions, receiverClazz, eventAction);

            // getSuperclass returns null above Object, which ends the loop.
            receiverClazz = receiverClazz.getSuperclass();
        }

        List<EventAction> eventActionList = new ArrayList<EventAction>();
        eventActionList.addAll(eventActions);

        return eventActionList;
    }

    /**
     * getInterfaces gives only the directly declared interfaces, so the recursion reaches
     * inherited ones; for example, List on ArrayList leads on to Collection and then Iterable.
     */
    private void addInterfaces(HashSet<EventAction> eventActions, Class<?> receiverClass, EventAction eventAction) {
        if (receiverClass != null) {
            Class<?>[] interfaces = receiverClass.getInterfaces();
            for (Class<?> clazz : interfaces) {
                if (!eventActions.contains(clazz)) {
                    String key = com.meizu.media.video.base.eventcast.utils.Utils.makeParameterTypesName(new Class<?>[] {clazz});
                    eventActions.add(new EventAction(eventAction.className,
                            eventAction.methodName, key, eventAction.tag));
                    addInterfaces(eventActions, clazz, eventAction);
                }
            }
        }
    }
}
