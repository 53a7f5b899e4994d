/*
 * Tests of native ad loading and each ad's state. Ads come from loadNative and are shown through
 * show, which registers their container with the SDK. Clicks, SDK status codes, DownloadManager
 * completion broadcasts and package-added broadcasts then move each ad's AdInfo through
 * downloading, downloaded, installed and activated. A recorder listener is added to the static
 * dispatcher before each test and removed after it. This way events holds only this test's
 * dispatcher calls, while log gets load errors and per-view callbacks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AdTestSupport.idle;
import static unnamed.AdTestSupport.loadNative;
import static unnamed.AdTestSupport.recorder;
import static unnamed.AdTestSupport.show;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.to.tosdk.sg_ad.AdState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private Application app;
    private final List<String> log = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final NativeAdEventListener listener = recorder(NativeAdEventListener.class, events);

    @Before
    public void setUp() {
        app = AdTestSupport.start();
        AdActionDispatcher.addListener(listener);
    }

    @After
    public void tearDown() {
        AdActionDispatcher.removeListener(listener);
    }

    /**
     * Shadow of the system DownloadManager, used to read the requests the ads enqueued.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Template type 0 is the GDT-downloaded ad, any other the self-downloaded one; the interceptor has the last word. */
    @Test
    public void loadWrapsAdsByTemplateTypeThroughInterceptorAndWatchesThem() {
        // The interceptor keeps only the first two of the three wrapped ads, so ad 103 never
        // reaches the callback.
        List<NativeAd> ads = loadNative(list -> list.subList(0, 2), log, new AdID(101, 0), new AdID(102, 1), new AdID(103, 2));
        assertEquals(2, ads.size());
        assertTrue(ads.get(0) instanceof NativeAdWithDownload && ads.get(1) instanceof NativeAdBrowse);
        AdInfo state = ads.get(1).getStateHolder();
        // The holder keeps loadNative's native type 1, position 3 and scene.
        assertEquals(Arrays.asList(1, 3, "scene"), Arrays.asList(state.getNativeType(), state.getPosition(), state.getScene()));
        // Status 4 with progress 10 marks the ad as downloading even though it was never shown or
        // clicked.
        ads.get(0).getMetaInfo().mNativeUnifiedADData.onAppStatusChanged(4, 10);
        assertEquals(AdState.AD_STATE_DOWNLOADING, ads.get(0).getStateHolder().getState());
        assertTrue(log.isEmpty());
    }

    @Test
    public void emptyAnswerAndSdkErrorReachTheCallbackAsErrors() {
        // Loading no ids ends with code -2, and AdID(0, 0) ends with -1. Both reach the callback
        // as errors, in that order.
        assertTrue(loadNative(null, log).isEmpty());
        loadNative(null, log, new AdID(0, 0));
        assertEquals(Arrays.asList("onAdError -2", "onAdError -1"), log);
    }

    @Test
    public void boundViewHearsOnlyItsOwnAdUntilUnbound() {
        NativeAd ad = loadNative(null, log, new AdID(201, 0)).get(0);
        NativeAd other = loadNative(null, log, new AdID(202, 1)).get(0);
        NativeAdViewImpl view = new NativeAdViewImpl(ad);
        NativeAdContainer container = new NativeAdContainer(app);
        // Binding registers the container with the SDK and the callback with the view. idle lets
        // the exposure arrive.
        view.bindView(container, container, recorder(NativeAdView.NativeAdCallback.class, log));
        idle();
        container.performClick();
        // Progress 50 is reported as a fraction: "onProgress 0.5 0".
        ad.getMetaInfo().mNativeUnifiedADData.onAppStatusChanged(4, 50);
        // Showing another ad exposes it, but the bound view records nothing for it.
        show(other);
        view.unbindView();
        // After unbindView, a click dispatched for the same ad no longer reaches the callback.
        AdActionDispatcher.onClicked(ad);
        assertEquals(Arrays.asList("onExposed", "onClicked", "onDownloadStart", "onProgress 0.5 0"), log);
    }

    /** Codes 4/16/8, install broadcast, then a click move the GDT ad on; unknown codes and repeats do nothing. */
    @Test
    public void statusCodesAndInstallBroadcastMoveTheClickedAdOn() throws Exception {
        NativeAd ad = loadNative(null, log, new AdID(301, 0)).get(0);
        NativeUnifiedADData data = ad.getMetaInfo().mNativeUnifiedADData;
        NativeAdContainer container = show(ad);
        container.performClick();
        for (int status : new int[] {4, 4, 16, 2, 8}) {
            // Progress is 20 times the code, except 100 for code 8. Each 4 therefore reports 80,
            // which events show as "onProgress 0 0.8"; the repeated 4 adds progress but no second
            // onDownloadStart.
            data.onAppStatusChanged(status, status == 8 ? 100 : 20 * status);
        }
        // The landing page is created so the test can check that the install finishes it.
        ADActivity landingPage = Robolectric.buildActivity(ADActivity.class).create().get();
        // the singleton's receiver was registered with the application of the first test that made it
        Field field = NativeAdManager.class.getDeclaredField("installReceiver");
        field.setAccessible(true);
        BroadcastReceiver receiver = (BroadcastReceiver) field.get(NativeAdManager.getInstance());
        // A package that is not the ad's leaves the state at downloaded.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertEquals(AdState.AD_STATE_DOWNLOADED, ad.getStateHolder().getState());
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad301")));
        data.onAppStatusChanged(1, 100);
        assertEquals(AdState.AD_STATE_INSTALLED, ad.getStateHolder().getState());
        assertTrue(landingPage.isFinishing());
        // A click once the app is installed moves the ad to activated.
        container.performClick();
        assertEquals(AdState.AD_STATE_ACTIVATED, ad.getStateHolder().getState());
        assertEquals(Arrays.asList("onExposed", "onClicked", "onDownloadStart", "onProgress 0 0.8", "onProgress 0 0.8",
                "onDownloadEvent 0", "onDownloadStop", "onStatusChanged 0 ", "onStatusChanged 0", "onStatusChanged 0",
                "onClicked"), events);
    }

    /** The SDK hands the click to AdDetailListener; the app is then downloaded, installed and opened. */
    @Test
    public void clickDownloadsInstallsAndOpensTheApp() {
        // Template type 1 selects the self-downloaded variant, so the click enqueues a
        // DownloadManager request.
        NativeAd ad = loadNative(null, log, new AdID(401, 1)).get(0);
        NativeAdContainer container = show(ad);
        container.performClick();
        idle();
        AdInfo state = ad.getStateHolder();
        // The click stores the download id in the ad's state. The request for that id has the ad's
        // APK URL.
        long id = state.getDownloadId();
        assertEquals("https://ads.example/apps/com.example.ad401.apk", shadowOf(downloads().getRequest(id)).getUri().toString());
        // The completion broadcast for that id makes the ad start the installer, with the APK file
        // as the intent data.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertEquals(Uri.fromFile(new File(state.getApkPath())), shadowOf(app).getNextStartedActivity().getData());
        // The package-added broadcast from installApp is what moves the state to installed.
        AdTestSupport.installApp("com.example.ad401");
        assertEquals(AdState.AD_STATE_INSTALLED, state.getState());
        container.performClick();
        idle();
        assertEquals(AdState.AD_STATE_ACTIVATED, state.getState());
        // The launcher filter added by installApp is what lets the second click find and start the
        // app.
        assertEquals("com.example.ad401", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Each status entry carries the download id and the APK path. Three of them appear between
        // the download's end and the final click.
        String status = "onStatusChanged " + id + " " + state.getApkPath();
        assertEquals(Arrays.asList("onExposed", "onDownloadStart", "onClicked", "onDownloadStop", status, status,
                status, "onClicked"), events);
    }

    /** An APK already on disk moves a new ad straight up to downloaded and is installed without a download. */
    @Test
    public void apkAlreadyDownloadedIsInstalledAtOnce() throws Exception {
        // The first ad's click yields the APK path and enqueues one download. A file is then
        // created at that path, so the second ad with the same id finds the APK already there.
        NativeAd first = loadNative(null, log, new AdID(402, 1)).get(0);
        show(first).performClick();
        idle();
        File apk = new File(first.getStateHolder().getApkPath());
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        NativeAd ad = loadNative(null, log, new AdID(402, 1)).get(0);
        show(ad).performClick();
        idle();
        assertEquals(AdState.AD_STATE_DOWNLOADED, ad.getStateHolder().getState());
        // Still one request, so the second ad started no download of its own.
        assertEquals(1, downloads().getRequestCount());
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
    }

    /** A click while the ad's own download runs installs nothing; the download's end installs the APK. */
    @Test
    public void clickDuringTheDownloadWaitsForItsEnd() throws Exception {
        NativeAd ad = loadNative(null, log, new AdID(403, 1)).get(0);
        NativeAdContainer container = show(ad);
        container.performClick();
        idle();
        AdInfo state = ad.getStateHolder();
        File apk = new File(state.getApkPath());
        apk.getParentFile().mkdirs();
        // The APK appears while the ad's own download is still running. The second click leaves
        // the state at downloading and starts no installer.
        apk.createNewFile();
        container.performClick();
        idle();
        assertEquals(AdState.AD_STATE_DOWNLOADING, state.getState());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only the completion broadcast for the ad's own download id installs the APK.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, state.getDownloadId()));
        idle();
        assertEquals(AdState.AD_STATE_DOWNLOADED, state.getState());
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
    }

    /** Without the storage permission a click asks the live activity for it, also once the one before it is gone. */
    @Test
    public void clickWithoutStoragePermissionAsksTheLiveActivity() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        // The first activity is destroyed before the click, so the request must go to the second,
        // still-live activity.
        first.destroy();
        show(loadNative(null, log, new AdID(404, 1)).get(0)).performClick();
        idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(second).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, no download is enqueued.
        assertEquals(0, downloads().getRequestCount());
    }
}
