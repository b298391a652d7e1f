/*
 * Carries an account change as a kind code in what plus an optional payload; getData returns
 * Object, so receivers cast it according to what.
 */
package com.quavafen.luckyremove.business.event;

/**
 * 账号事件: 3 login (data: LoginResultBean), 4 logout.
 */
public class AccountEvent {
    private final int what;
    private Object data;

    public AccountEvent(int what) {
        this.what = what;
    }

    public AccountEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
