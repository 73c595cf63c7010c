package com.android.base.net.exception;

/**
 * A failed call: the server's error code and message, or a network failure (code -1).
 */
public class ApiException extends RuntimeException {

    public final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * The text shown to the user; it may be null.
     */
    public String getDisplayMessage() {
        return getMessage();
    }
}
