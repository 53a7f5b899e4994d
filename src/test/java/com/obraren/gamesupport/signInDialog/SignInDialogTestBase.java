/*
 * Gives sign-in dialog tests a shared setup: each test points NetRequest at a freshly started
 * ApiServer and builds a bare activity, and tearDown dismisses any dialog still showing before
 * resetting the base property. waitFor drives the main looper in 10 ms steps until a condition
 * holds. signIn waits on it until the controller's success callback has filled its reference.
 */
package com.obraren.gamesupport.signInDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.RequestCallback;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;
import unnamed.SignInNetController;

/** A plain activity against a fresh server stand-in; counts the dismissals the dialogs report. */
public abstract class SignInDialogTestBase {

    Activity activity;
    /**
     * Starts at zero for every test, since JUnit builds a new instance for each test method.
     */
    int dismissals;

    @Before
    public void setUp() throws Exception {
        // Set before the activity is built, so requests made while it starts already go to this
        // test's server.
        System.setProperty(NetRequest.API_BASE_PROPERTY, ApiServer.start());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Copied first, because dismissing a dialog may change the list being walked.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            dialog.dismiss();
        }
        System.setProperty(NetRequest.API_BASE_PROPERTY, "http://127.0.0.1:9"); // the closed port the build gives the tests
    }

    /** Runs the main looper, the clock moving with the sleeps, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            // A condition that already holds returns at once without idling the looper; otherwise
            // the test fails once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }

    /** The server's sign-in answer, as the app gets it. */
    static SignInDialogBean signIn(Context context) {
        AtomicReference<SignInDialogBean> bean = new AtomicReference<>();
        SignInNetController.getInstance(context).requestSignIn(new RequestCallback<SignInDialogBean>() {
            @Override
            public void onSuccess(SignInDialogBean value) {
                bean.set(value);
            }

            // A failed request leaves the reference null, so waitFor runs out its 10 s and the
            // test fails with "timed out".
            @Override
            public void onFail(String message) {
            }
        });
        waitFor(() -> bean.get() != null, 10000);
        return bean.get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
     * dialog has no view with that id.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
