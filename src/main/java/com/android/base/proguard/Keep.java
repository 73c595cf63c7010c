package com.android.base.proguard;

/**
 * Marks classes that keep their names (JSON models, bridge data).
 */
public interface Keep {
}
