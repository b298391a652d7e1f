/*
 * Plain holder that fastjson fills through its setters when a withdraw answer's data is converted;
 * fields the data lacks keep 0 or null.
 */
package com.quavafen.luckyremove.business.net.bean.account;

/**
 * A withdraw the server accepted.
 */
public class RespWithdraw {

    private double amount;
    private String orderNo;
    private long time;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
