// Stand-in for the Cocos engine's Cocos2dxActivity: no engine runs; the content is the container mFrameLayout.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class Cocos2dxActivity extends Activity {

    private static Context sContext;

    /** The screen's container; a RelativeLayout, so the rules of the views added to it hold. */
    protected RelativeLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // No GL view is added; the engine's onCreate puts its GLSurfaceView in a FrameLayout.
        mFrameLayout = new RelativeLayout(this);
        setContentView(mFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The last game activity created. */
    public static Context getContext() {
        return sContext;
    }
}
