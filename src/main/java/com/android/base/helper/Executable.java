/*
 * One action with no input or result, as ThreadUtils runs it.
 */
package com.android.base.helper;

public interface Executable {
    void execute();
}
