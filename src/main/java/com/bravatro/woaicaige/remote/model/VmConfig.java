package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The app-wide config as LoaderConfig.getConfig reads it; its fields come with the page that reads them.
 */
public class VmConfig implements Keep {
}
