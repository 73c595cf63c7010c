package com.bravatro.woaicaige.model;

import com.android.base.proguard.Keep;

/**
 * One banner (LoaderConfig.getBannerList); its fields come with the page that reads them.
 */
public class Banner implements Keep {
}
