// Stand-in for com.huawei.hms.aaid.HmsInstanceId (Huawei HMS push, not served by any registry). There is no HMS
// core on this device: getToken always fails with ApiException (HMS core not installed), so no push token exists.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    /** HMS core is not installed. */
    public static final int SERVICE_MISSING = 907135000;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(SERVICE_MISSING, "HMS core is not available, no push token for " + appId);
    }
}
