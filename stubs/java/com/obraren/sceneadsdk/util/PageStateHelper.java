// Stand-in for the ad maker's scene-ad SDK: the page-state tracker of its web pages (holds the page until destroyed; reports nothing).
package com.obraren.sceneadsdk.util;

import android.app.Activity;

public class PageStateHelper {

    private Activity activity;

    public PageStateHelper(Activity activity) {
        this.activity = activity;
    }

    public void destroy() {
        activity = null;
    }
}
