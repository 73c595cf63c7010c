package com.android.base.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query or form parameters of one call.
 */
public class Params {

    private final Map<String, Object> params = new HashMap<>();

    public static Params instance() {
        return new Params();
    }

    /**
     * A later put with the same key replaces the earlier value; params() returns the live map.
     */
    public Params put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> params() {
        return params;
    }
}
