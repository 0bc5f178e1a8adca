/*
 * Wraps a single MZMemberInfoOauth1ItemEntity under reply, which stays null until setReply is
 * called.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZMemberInfoOauth1Entity {
    private MZMemberInfoOauth1ItemEntity reply;

    public MZMemberInfoOauth1ItemEntity getReply() {
        return reply;
    }

    public void setReply(MZMemberInfoOauth1ItemEntity reply) {
        this.reply = reply;
    }
}
