/*
 * Robolectric tests of the reward-video, coin-download and overlay paths. Each test loads ads
 * through the loaders and wires recorder proxies into the lifecycle registries or the action
 * dispatcher. It then builds the activity the code under test started, from the intent the shadow
 * application captured, and drives it. All callbacks land in one shared log, which is compared
 * against the expected order of calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AdTestSupport.idle;
import static unnamed.AdTestSupport.loadNative;
import static unnamed.AdTestSupport.recorder;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.obraren.sceneadsdk.ad.loader.bqgame.GameGuideLayout;
import com.obraren.sceneadsdk.ad.reward_download.view.RewardDownloadTaskFloatView;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.luckyremove.module.main.MainActivity;
import com.tencent.ep.shanhuad.adpublic.adbuilder.RewardVideoActivity;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.to.base.activity.ToWebViewActivity;
import com.to.tosdk.activity.view.coin_download.ToCoinDownloadNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {
    /**
     * Comes from AdTestSupport.start. It serves as the loaders' context and as the place to read
     * the intents of started activities.
     */
    private Application app;
    /**
     * Holds load errors from into and every recorder call. A failed load therefore adds an entry
     * and breaks the equality checks on the whole list.
     */
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        app = AdTestSupport.start();
    }

    /**
     * Loads one reward video for the id, with scene "scene" and the numeric arguments 1, 7, 0. It
     * drains the main looper so the posted answer arrives before reading the list. If the load
     * reported an error instead, ads stays empty and get(0) throws.
     */
    private RewardVideoAd loadRewardVideo(AdID id) {
        List<RewardVideoAd> ads = new ArrayList<>();
        new RewardVideoLoader().load(app, Collections.singletonList(id), "scene", 1, 7, 0, AdTestSupport.into(ads, log), null);
        idle();
        return ads.get(0);
    }

    /** Play, completion, click and close reach the lifecycle registry and the dispatcher; the click opens the page. */
    @Test
    public void rewardVideoTellsRegistryAndDispatcherAndOpensItsPage() {
        // The second AdID argument selects the wrapper: 0 gives the browse variant here, and 2
        // below gives the download variant.
        assertEquals(RewardVideoAdBrowse.class, loadRewardVideo(new AdID(502, 0)).getClass());
        RewardVideoAd ad = loadRewardVideo(new AdID(501, 2));
        assertTrue(ad instanceof RewardVideoAdDownload);
        // The registry callback and the dispatcher listener write to the same log, so their calls
        // interleave in the order they really happened.
        AdLifecycleRegistry.getInstance().register(new AdEntry<>(ad, recorder(AdLifecycle.AdLifecycleCallback.class, log)));
        NativeAdEventListener listener = recorder(NativeAdEventListener.class, log);
        AdActionDispatcher.addListener(listener);
        // show only fires the intent. The player activity runs once the test builds it from the
        // captured intent.
        ad.show();
        ActivityController<RewardVideoActivity> player =
                Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Tearing the player down is what yields the close callback. The dispatcher is static, so
        // the listener is removed before the asserts to keep it out of other tests.
        player.pause().stop().destroy();
        AdActionDispatcher.removeListener(listener);
        // registry, dispatcher: play; registry: completion; registry, dispatcher: click; registry: close
        assertEquals(Arrays.asList("onRewardAdExposed", "onExposed", "onExposed", "onRewardAdClicked", "onClicked",
                "onClicked"), log);
        // The click started a second activity after the player. Its url extra carries the page for
        // ad 501.
        assertEquals("https://ads.example/pages/501", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    /** The page reports exposure, click, coins for the ad whose app was opened, and its close. */
    @Test
    public void coinDownloadPageReportsBackThroughTheRegistry() {
        List<NativeAd> ads = loadNative(null, log, new AdID(601, 1), new AdID(602, 1));
        CoinDownloadAdsImpl coinAds = new CoinDownloadAdsImpl(ads);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A target of 0 starts no page, which the next assertion checks. The call with 30 does
        // start one.
        coinAds.startCoinDownload(host, 0, recorder(CoinDownloadAds.CoinDownloadCallback.class, log));
        assertNull(shadowOf(host).getNextStartedActivity());
        coinAds.startCoinDownload(host, 30, recorder(CoinDownloadAds.CoinDownloadCallback.class, log));
        // The package of ad 602 is installed before the page exists. Clicking that ad's row then
        // lets the page see the app opened, and it credits "onCoinEarned 30 1", which carries the
        // target of 30.
        AdTestSupport.installApp("com.example.ad602");
        ActivityController<ToCoinDownloadNewActivity> page =
                Robolectric.buildActivity(ToCoinDownloadNewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Row 1 of the list belongs to the second loaded ad, 602; its first child is the clickable
        // view.
        ViewGroup list = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
        idle();
        // The pause, resume, pause sequence replays leaving and returning to the page. Only one
        // onPageClosed is still expected.
        page.pause().resume().pause().stop().destroy();
        // The two onExposed entries are one per ad row shown on the page.
        assertEquals(Arrays.asList("onExposed", "onExposed", "onClicked", "onCoinEarned 30 1", "onPageClosed"), log);
    }

    /** Registering an ad again replaces its callback; other and unregistered ads reach no callback. */
    @Test
    public void registryKeepsOneCallbackPerAdId() {
        List<NativeAd> ads = loadNative(null, log, new AdID(603, 1), new AdID(604, 1));
        List<String> replaced = new ArrayList<>();
        CoinAdRegistry registry = CoinAdRegistry.getInstance();
        // The same ad is registered twice. The second entry replaces the first, so the replaced
        // list must stay empty.
        registry.register(new AdEntry<>(ads.get(0), recorder(CoinDownloadAds.CoinDownloadCallback.class, replaced)));
        registry.register(new AdEntry<>(ads.get(0), recorder(CoinDownloadAds.CoinDownloadCallback.class, log)));
        registry.notifyExposed(ads.get(0));
        // Ad 604 has no entry, so this click reaches no callback.
        registry.notifyClicked(ads.get(1));
        registry.notifyProgress(ads.get(0), 7);
        registry.unregister(ads.get(0));
        // After unregister, the ad's click is dropped as well.
        registry.notifyClicked(ads.get(0));
        assertTrue(replaced.isEmpty());
        assertEquals(Arrays.asList("onExposed", "onProgress 7"), log);
    }

    /**
     * Compares the decor view's child count before and after showOverlay. It returns the child
     * added at the old end index, or null when nothing was added, so an overlay inserted anywhere
     * but the end would be missed.
     */
    private static View overlayOn(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        FloatViewHelper.showOverlay(activity);
        return decor.getChildCount() > before ? decor.getChildAt(before) : null;
    }

    /** The guide goes on the game page, the download-task view on the SDK's main activity, nothing elsewhere. */
    @Test
    public void overlayByActivity() {
        // The SDK params are global state. The previous ones are saved here and put back after the
        // overlay checks.
        SceneAdParams previous = SceneAdSdk.getParams();
        SceneAdSdk.setParams(SceneAdParams.builder().b(MainActivity.class).a());
        assertTrue(overlayOn(H5GameActivity.class) instanceof GameGuideLayout);
        assertTrue(overlayOn(MainActivity.class) instanceof RewardDownloadTaskFloatView);
        assertNull(overlayOn(Activity.class));
        SceneAdSdk.setParams(previous);
        // A source name the factory does not know, here "any", yields no loader.
        assertNull(AdLoaderFactory.createAdLoader(null, new AdSource("any"), null, null, null, ""));
    }
}
