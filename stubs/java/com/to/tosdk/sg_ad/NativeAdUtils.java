// Stand-in for the ToSdk ad SDK (com.to.tosdk): the app package behind a GDT ad.
package com.to.tosdk.sg_ad;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class NativeAdUtils {

    /**
     * Empty when the ad names no package.
     */
    public static String getPackageName(NativeUnifiedADData data) {
        return data.getPackageName() == null ? "" : data.getPackageName();
    }
}
