/*
 * Holds two account amounts as doubles, a deposit and a handsel deposit, read and written through
 * plain accessors with no validation or rounding.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZMemberInfoEntity {
    private double accountDeposit;
    private double accountHandselDeposit;


    public double getAccountDeposit() {
        return accountDeposit;
    }

    public void setAccountDeposit(double accountDeposit) {
        this.accountDeposit = accountDeposit;
    }

    public double getAccountHandselDeposit() {
        return accountHandselDeposit;
    }

    public void setAccountHandselDeposit(double accountHandselDeposit) {
        this.accountHandselDeposit = accountHandselDeposit;
    }
}
