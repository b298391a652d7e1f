/*
 * Gives request failures one shape: a server's non-zero code and message, or a Volley transport
 * failure turned into CODE_NETWORK with the cause kept.
 */
package com.quavafen.luckyremove.business.net;

import com.android.volley.VolleyError;

/**
 * A failed request: the server's error code and message, or a network failure (code -100).
 */
public class CommonServerError extends VolleyError {

    public static final int CODE_NETWORK = -100;

    private final int code;
    private final String msg;

    public CommonServerError(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public CommonServerError(VolleyError error) {
        super(error);
        this.code = CODE_NETWORK;
        // A Volley error without a message falls back to its toString, so msg is not null here.
        this.msg = error.getMessage() != null ? error.getMessage() : String.valueOf(error);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
