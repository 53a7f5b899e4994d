package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AdTestSupport.idle;
import static unnamed.AdTestSupport.loadNative;
import static unnamed.AdTestSupport.recorder;
import static unnamed.AdTestSupport.show;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.to.tosdk.sg_ad.AdState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdManagerTest {
    private Application app;
    private ShadowDownloadManager downloads;
    private final List<String> log = new ArrayList<>();
    private final NativeAdEventListener listener = recorder(NativeAdEventListener.class, log);

    @Before
    public void setUp() {
        app = AdTestSupport.start();
        downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        AdActionDispatcher.addListener(listener);
    }

    @After
    public void tearDown() {
        AdActionDispatcher.removeListener(listener);
    }

    /** The SDK hands the click to AdDetailListener; the app is then downloaded, installed and opened. */
    @Test
    public void clickDownloadsInstallsAndOpensTheApp() {
        NativeAd ad = loadNative(null, log, new AdID(401, 1)).get(0);
        NativeAdContainer container = show(ad);
        container.performClick();
        idle();
        AdInfo state = ad.getStateHolder();
        assertEquals(AdState.AD_STATE_DOWNLOADING, state.getState());
        long id = state.getTimestamp();
        assertEquals("https://ads.example/apps/com.example.ad401.apk", shadowOf(downloads.getRequest(id)).getUri().toString());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertEquals(AdState.AD_STATE_DOWNLOADED, state.getState());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(state.getPackageName())), install.getData());
        AdTestSupport.installApp("com.example.ad401");
        assertEquals(AdState.AD_STATE_INSTALLED, state.getState());
        container.performClick();
        idle();
        assertEquals(AdState.AD_STATE_ACTIVATED, state.getState());
        assertEquals("com.example.ad401", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        String status = "onStatusChanged " + id + " " + state.getPackageName();
        assertEquals(Arrays.asList("onExposed", "onDownloadStart", "onClicked", "onDownloadStop", status, status,
                status, "onClicked"), log);
    }

    /** An APK already on disk moves a new ad straight up to downloaded and is installed without a download. */
    @Test
    public void apkAlreadyDownloadedIsInstalledAtOnce() throws Exception {
        NativeAd first = loadNative(null, log, new AdID(402, 1)).get(0);
        show(first).performClick();
        idle();
        File apk = new File(first.getStateHolder().getPackageName());
        NativeAd ad = loadNative(null, log, new AdID(402, 1)).get(0);
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        show(ad).performClick();
        idle();
        assertEquals(AdState.AD_STATE_DOWNLOADED, ad.getStateHolder().getState());
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
    }
}
