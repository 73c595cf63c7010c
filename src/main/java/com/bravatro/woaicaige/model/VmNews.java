package com.bravatro.woaicaige.model;

import com.android.base.proguard.Keep;

/**
 * The recommend service's news (LoaderNews.news); their fields come with the page that reads them.
 */
public class VmNews implements Keep {

    /**
     * Static, so it can be made without a VmNews around it.
     */
    public static class NewsKH implements Keep {
    }
}
