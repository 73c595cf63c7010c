package com.android.base.controller;

import android.os.Bundle;

/**
 * A lazily made single instance: newObj makes it on the first getInstance().
 */
public abstract class AbstractSingleTon<T> {

    private T instance;

    public abstract T newObj(Bundle params);

    /**
     * Synchronized so two threads cannot both call newObj; newObj always gets null params.
     */
    public synchronized T getInstance() {
        if (instance == null) {
            instance = newObj(null);
        }
        return instance;
    }
}
