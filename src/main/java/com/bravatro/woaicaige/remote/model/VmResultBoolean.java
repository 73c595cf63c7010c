package com.bravatro.woaicaige.remote.model;

import com.android.base.net.BaseResponse;
import com.android.base.proguard.Keep;

/**
 * A whole response body whose result is one Boolean; callers read it without unwrapping.
 */
public class VmResultBoolean extends BaseResponse<Boolean> implements Keep {
}
