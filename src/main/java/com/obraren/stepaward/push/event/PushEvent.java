/*
 * An immutable value passed to screens: what selects the kind of message and data carries its
 * payload. Receivers must cast data to the type that goes with that what.
 */
package com.obraren.stepaward.push.event;

/**
 * A push message for the app's screens: 4 is a new message for the mine tab.
 */
public class PushEvent {
    private final int what;
    private final Object data;

    public PushEvent(int what, Object data) {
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
