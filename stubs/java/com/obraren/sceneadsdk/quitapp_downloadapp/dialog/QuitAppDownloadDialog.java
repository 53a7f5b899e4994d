// Stand-in for the ad maker's scene-ad SDK: its "download before you quit" activity (the stand-in offers no downloads).
package com.obraren.sceneadsdk.quitapp_downloadapp.dialog;

import android.app.Activity;

public class QuitAppDownloadDialog extends Activity {
}
