/*
 * EventCast matches this by its parameters: a MemberVipBean, which may arrive null, then the
 * paySuccess boolean.
 */
package com.meizu.media.video.base.event;

import com.meizu.media.video.base.online.ui.bean.MemberVipBean;

/**
 * Receiver of the EventCast event posted under the tag "OnMemberStateChangedEvent".
 */
public interface OnMemberStateChangedEvent {
    void onMemberStateChanged(MemberVipBean state, boolean paySuccess);
}
