// Stand-in for the ad maker's scene-ad SDK: its lock-screen activity (the stand-in shows no lock screen).
package com.obraren.sceneadsdk.lockscreen;

import android.app.Activity;

public class SDKLockScreenActivity extends Activity {
}
