// Stand-in for the GDT ad SDK (com.qq.e): the layout a native ad's views go into; the SDK takes its clicks.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
