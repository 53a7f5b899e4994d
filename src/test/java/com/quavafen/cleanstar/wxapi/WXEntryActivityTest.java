/*
 * Checks, for each of four flavours, how that flavour's WeChat entry activity reacts to responses
 * delivered in the SDK's own message format. A SendAuth response must leave the activity open,
 * start nothing and keep LaunchActivity.needSplash set. A mini-program return must clear
 * needSplash, finish the entry and start LaunchActivity. The static flag is shared across flavours
 * and tests, so it is set before each case and restored at the end.
 */
package com.quavafen.cleanstar.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.quavafen.luckyremove.module.lauch.LaunchActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Each name is spliced into com.quavafen.<flavour>.wxapi, so every flavour's entry class must
     * be on the test classpath or Class.forName fails.
     */
    private static final String[] FLAVOURS = {"cleanstar", "enjoyelements", "funcut", "happystar"};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void miniProgramReturnRestartsWithoutSplashOtherResponsesDoNothing() throws Exception {
        for (String flavour : FLAVOURS) {
            String entry = "com.quavafen." + flavour + ".wxapi.WXEntryActivity";

            LaunchActivity.needSplash = true;
            Activity activity = start(entry, new SendAuth.Resp());
            assertTrue(LaunchActivity.needSplash);
            assertFalse(activity.isFinishing());
            // start() already took back the intent it sent, so a null here means the entry itself
            // started nothing.
            assertNull(shadowOf(app).getNextStartedActivity());

            activity = start(entry, new WXLaunchMiniProgram.Resp());
            assertFalse(entry, LaunchActivity.needSplash);
            assertTrue(activity.isFinishing());
            Intent restart = shadowOf(app).getNextStartedActivity();
            assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        }
        // Restores the default so later tests see the flag as it was.
        LaunchActivity.needSplash = true;
    }

    /** Starts the entry with the intent WeChat sends: the SDK's own message format, with WeChat's token. */
    @SuppressWarnings("unchecked")
    private Activity start(String entry, BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        // Serialising the response into a bundle and sending it through MMessageActV2 gives the
        // extras the SDK builds; the send only queues an activity start, which is taken back
        // below.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // The entry is built from the queued intent with the token added, not started by the
        // system.
        Intent intent = shadowOf(app).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(entry), intent).setup().get();
    }
}
