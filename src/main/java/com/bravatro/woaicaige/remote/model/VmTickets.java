package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The user's exchange tickets (LoaderCredit.getTickets); its fields come with the page that reads them.
 */
public class VmTickets implements Keep {
}
