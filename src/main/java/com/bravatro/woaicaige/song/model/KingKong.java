package com.bravatro.woaicaige.song.model;

import com.android.base.proguard.Keep;

/**
 * One entry of the my-page shortcut row (LoaderConfig.getKingKong); its fields come with the page that reads them.
 */
public class KingKong implements Keep {
}
