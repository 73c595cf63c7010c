package com.android.base.net;

/**
 * The backend's envelope: code 0 is success, message the server's text, result the payload.
 */
public class BaseResponse<T> {
    /**
     * Filled by Gson; result is null when the server sends none.
     */
    public int code;
    public String message;
    public T result;
}
