package com.bravatro.woaicaige.remote.model;

import com.android.base.net.BaseResponse;
import com.android.base.proguard.Keep;

/**
 * A whole response body whose result is one Integer; callers read it without unwrapping.
 */
public class VmResultInt extends BaseResponse<Integer> implements Keep {
}
