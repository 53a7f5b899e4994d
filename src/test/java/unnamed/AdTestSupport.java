/*
 * Shared helpers for the ad tests. start initializes the coin SDK context and the download manager
 * with the Robolectric application. Loads and shows are answered through the main looper, so every
 * helper that triggers them calls idle before returning. recorder turns any callback interface
 * into a proxy that appends readable entries to a list, which tests compare in order.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tmsdk.module.coin.TMSDKContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the ad parts as the app's start would, loads ads through the SDK stand-ins, records callbacks. */
final class AdTestSupport {
    static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        TMSDKContext.init(app);
        DownloadAdManager.getInstance().init(app);
        // Granted so that download clicks go ahead. NativeAdsTest revokes it to test the
        // permission request instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    static void idle() {
        // Runs the tasks posted to the main looper, which is how queued callbacks reach the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loaded ads are appended to ads. An error is logged as "onAdError <code>", so it appears in
     * order among the other log entries.
     */
    static <T> AdCallbackHolder.AdLoadCallback<T> into(List<T> ads, List<String> log) {
        return new AdCallbackHolder.AdLoadCallback<T>() {
            @Override
            public void onAdLoaded(List<T> loaded) {
                ads.addAll(loaded);
            }

            @Override
            public void onAdError(ADError error) {
                log.add("onAdError " + error.code);
            }
        };
    }

    /** Loads with native type 1 at position 3 for the scene "scene". */
    static List<NativeAd> loadNative(AdInterceptor<NativeAd> interceptor, List<String> log, AdID... ids) {
        List<NativeAd> ads = new ArrayList<>();
        // Both AdTestSupport and NativeAdsTest read the ads only after idle, because the list is
        // filled from the load callback.
        new NativeAdLoader().load(TMSDKContext.getApplicationContext(), Arrays.asList(ids), "scene", 3, 1, 0,
                into(ads, log), interceptor);
        idle();
        return ads;
    }

    /** Registers the ad's view with its SDK, which shows the ad; a click on the container is the ad's. */
    static NativeAdContainer show(NativeAd ad) {
        NativeAdContainer container = new NativeAdContainer(TMSDKContext.getApplicationContext());
        ad.registerView(container, container);
        idle();
        return container;
    }

    /** A callback of any interface that logs each call: its name, then its number and text arguments. */
    static <T> T recorder(Class<T> type, List<String> log) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // equals compares identity, so the registry and dispatcher can find and remove the
            // exact proxy; other Object methods answer 0.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : 0;
            }
            StringBuilder entry = new StringBuilder(method.getName());
            // Methods without arguments pass null, which is treated as empty. Only numbers and
            // strings are appended: onProgress(0.5f, 0) gives "onProgress 0.5 0", and an empty
            // string argument leaves a trailing space, as in "onStatusChanged 0 ".
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof Number || arg instanceof String) {
                    entry.append(' ').append(arg);
                }
            }
            log.add(entry.toString());
            // Returning null only suits interfaces whose methods return void or an object. A
            // primitive return type would fail on unboxing.
            return null;
        }));
    }

    /** Installs an app with a launcher activity, and sends the system's package broadcast. */
    static void installApp(String packageName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The launcher filter lets a launch-intent lookup for the package resolve to Main. The
        // broadcast is what the code under test reacts to, and idle delivers it.
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle();
    }
}
