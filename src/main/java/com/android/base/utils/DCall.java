/*
 * A callback that hands one value of type T back to its caller.
 */
package com.android.base.utils;

public interface DCall<T> {
    void back(T t);
}
