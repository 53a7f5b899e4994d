package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.AdTestSupport.loadNative;
import static unnamed.AdTestSupport.recorder;
import static unnamed.AdTestSupport.show;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.to.tosdk.sg_ad.AdState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private Application app;
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        app = AdTestSupport.start();
    }

    /** Template type 0 is the GDT-downloaded ad, any other the self-downloaded one; the interceptor has the last word. */
    @Test
    public void loadWrapsAdsByTemplateTypeThroughInterceptorAndWatchesThem() {
        List<NativeAd> seen = new ArrayList<>();
        List<NativeAd> ads = loadNative(list -> {
            seen.addAll(list);
            return list.subList(0, 2);
        }, log, new AdID(101, 0), new AdID(102, 1), new AdID(103, 2));
        assertEquals(3, seen.size());
        assertEquals(Arrays.asList(seen.get(0), seen.get(1)), ads);
        assertTrue(ads.get(0) instanceof NativeAdWithDownload);
        assertTrue(ads.get(1) instanceof NativeAdBrowse);
        AdInfo state = ads.get(1).getStateHolder();
        assertEquals(Arrays.asList(1, 3, "scene"), Arrays.asList(state.getWidth(), state.getHeight(), state.getImageUrl()));
        // a watcher hands the SDK's status to its own ad only
        ads.get(0).getMetaInfo().mNativeUnifiedADData.onAppStatusChanged(4, 10);
        assertEquals(AdState.AD_STATE_DOWNLOADING, ads.get(0).getStateHolder().getState());
        assertTrue(log.isEmpty());
    }

    @Test
    public void emptyAnswerAndSdkErrorReachTheCallbackAsErrors() {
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
        view.bindView(container, container, recorder(NativeAdView.NativeAdCallback.class, log));
        AdTestSupport.idle();
        container.performClick();
        ad.getMetaInfo().mNativeUnifiedADData.onAppStatusChanged(4, 50);
        show(other);
        view.unbindView();
        AdActionDispatcher.onClicked(ad);
        assertEquals(Arrays.asList("onExposed", "onClicked", "onDownloadStart", "onProgress 0.5 0"), log);
        assertEquals("广告 201", view.getTitle());
    }

    /** Codes 4, 16, 8 and the install broadcast move the clicked GDT ad on; other codes and repeats change nothing. */
    @Test
    public void statusCodesAndInstallBroadcastMoveTheClickedAdOn() throws Exception {
        NativeAd ad = loadNative(null, log, new AdID(301, 0)).get(0);
        NativeUnifiedADData data = ad.getMetaInfo().mNativeUnifiedADData;
        NativeAdEventListener listener = recorder(NativeAdEventListener.class, log);
        AdActionDispatcher.addListener(listener);
        show(ad).performClick();
        data.onAppStatusChanged(4, 20);
        data.onAppStatusChanged(4, 60);
        data.onAppStatusChanged(16, 60);
        data.onAppStatusChanged(2, 60);
        data.onAppStatusChanged(8, 100);
        assertEquals(AdState.AD_STATE_DOWNLOADED, ad.getStateHolder().getState());
        ADActivity landingPage = Robolectric.buildActivity(ADActivity.class).create().get();
        // the singleton's receiver was registered with the application of the first test that made it
        Field field = NativeAdManager.class.getDeclaredField("installReceiver");
        field.setAccessible(true);
        BroadcastReceiver receiver = (BroadcastReceiver) field.get(NativeAdManager.getInstance());
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertEquals(AdState.AD_STATE_DOWNLOADED, ad.getStateHolder().getState());
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ad301")));
        data.onAppStatusChanged(1, 100);
        AdActionDispatcher.removeListener(listener);
        assertEquals(AdState.AD_STATE_INSTALLED, ad.getStateHolder().getState());
        assertTrue(landingPage.isFinishing());
        assertEquals(Arrays.asList("onExposed", "onClicked", "onDownloadStart", "onProgress 0 0.2", "onProgress 0 0.6",
                "onDownloadEvent 0", "onDownloadStop", "onStatusChanged 0 ", "onStatusChanged 0"), log);
    }

    @Test
    public void clickOnAnAlreadyInstalledAppActivatesTheAd() {
        NativeAd ad = loadNative(null, log, new AdID(302, 0)).get(0);
        AdTestSupport.installApp("com.example.ad302");
        show(ad).performClick();
        assertEquals(AdState.AD_STATE_ACTIVATED, ad.getStateHolder().getState());
    }
}
