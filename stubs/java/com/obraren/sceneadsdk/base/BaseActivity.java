// Stand-in for the ad maker's scene-ad SDK: the base of its activities.
package com.obraren.sceneadsdk.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
