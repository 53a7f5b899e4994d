// Stand-in for the TMSDK coin module (com.tmsdk.module.coin): the SDK's context, given by the host.
package com.tmsdk.module.coin;

import android.content.Context;

public class TMSDKContext {

    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
