// Stand-in for the ad maker's scene-ad SDK: the page-state tracker of its web pages (reports nothing).
package com.obraren.sceneadsdk.util;

import android.app.Activity;

public class PageStateHelper {

    public PageStateHelper(Activity activity) {
    }

    public void destroy() {
    }
}
