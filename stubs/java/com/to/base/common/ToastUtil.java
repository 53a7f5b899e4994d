// Stand-in for the ToSdk base library (com.to.base.common): a short toast.
package com.to.base.common;

import android.widget.Toast;

import com.tmsdk.module.coin.TMSDKContext;

public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(TMSDKContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
