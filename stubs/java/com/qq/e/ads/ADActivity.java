// Stand-in for the GDT ad SDK (com.qq.e): the activity the SDK opens for an ad's landing page.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
