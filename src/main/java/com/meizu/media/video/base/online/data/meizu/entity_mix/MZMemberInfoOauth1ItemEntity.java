/*
 * Holds the payload nested under reply in MZMemberInfoOauth1Entity: a balance and a donated
 * balance as doubles and a user id as int, all via plain accessors.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZMemberInfoOauth1ItemEntity {
    private double bal;//账户余额
    private double donateBal;//账户赠送钱余额
    private int userId;//用户id

    public double getBal() {
        return bal;
    }

    public void setBal(double bal) {
        this.bal = bal;
    }

    public double getDonateBal() {
        return donateBal;
    }

    public void setDonateBal(double donateBal) {
        this.donateBal = donateBal;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
