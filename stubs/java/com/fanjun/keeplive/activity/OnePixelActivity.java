// Stand-in for KeepLive's OnePixelActivity: the keep-alive screen, an empty Activity here.
package com.fanjun.keeplive.activity;

import android.app.Activity;

/**
 * No onCreate, unlike KeepLive's, which shrinks its window to one pixel.
 */
public class OnePixelActivity extends Activity {
}
