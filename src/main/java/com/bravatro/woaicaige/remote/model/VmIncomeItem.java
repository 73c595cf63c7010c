package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * One earnings record (LoaderGold.incomeIndex); its fields come with the page that reads them.
 */
public class VmIncomeItem implements Keep {
}
