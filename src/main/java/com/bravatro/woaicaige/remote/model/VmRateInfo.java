package com.bravatro.woaicaige.remote.model;

/**
 * A page of the user's compute-ability records (LoaderCredit.getRateList), shaped as the PPB's.
 */
public class VmRateInfo extends VmDecInfo {
}
