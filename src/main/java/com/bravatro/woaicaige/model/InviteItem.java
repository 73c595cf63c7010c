package com.bravatro.woaicaige.model;

import com.android.base.proguard.Keep;

/**
 * The user's invite link (LoaderConfig.getInviteUrl); its fields come with the page that reads them.
 */
public class InviteItem implements Keep {
}
