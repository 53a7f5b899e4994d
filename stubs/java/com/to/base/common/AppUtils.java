// Stand-in for the ToSdk base library (com.to.base.common): the app check under its second name.
package com.to.base.common;

import android.content.Context;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtil.isAppInstalled(context, packageName);
    }
}
