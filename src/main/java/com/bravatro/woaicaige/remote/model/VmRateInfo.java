package com.bravatro.woaicaige.remote.model;

import com.android.base.proguard.Keep;

/**
 * A page of the user's compute-ability records (LoaderCredit.getRateList); its fields come with ComputeAbilityPage.
 */
public class VmRateInfo implements Keep {
}
