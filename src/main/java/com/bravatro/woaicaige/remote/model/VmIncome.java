package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * The earnings page (LoaderGold.income, partnerIncome); its fields come with the page that reads them.
 */
public class VmIncome implements Keep {
}
