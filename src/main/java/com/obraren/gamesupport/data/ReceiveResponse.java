/*
 * Amounts are kept as strings and displayed as received, so nothing here rounds or parses them.
 */
package com.obraren.gamesupport.data;

/**
 * 开红包结果：本次领到的钱，余额（元），提现门槛，现金豆余额
 */
public class ReceiveResponse {
    private String reward;
    private String remain;
    /**
     * Shown by MoneyRewardResultDialog2 as the withdrawal threshold.
     */
    private String withdrawLimited;
    private String coinRemain;
    /**
     * Copied by MoneyRewardResultDialog2 into its mCode.
     */
    private String code;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getWithdrawLimited() {
        return withdrawLimited;
    }

    public void setWithdrawLimited(String withdrawLimited) {
        this.withdrawLimited = withdrawLimited;
    }

    public String getCoinRemain() {
        return coinRemain;
    }

    public void setCoinRemain(String coinRemain) {
        this.coinRemain = coinRemain;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
