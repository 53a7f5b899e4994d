// Stand-in for the ToSdk ad SDK (com.to.tosdk): the coin task page, one row per ad to download.
package com.to.tosdk.activity.view.coin_download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.to.tosdk.sg_ad.AdState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CoinAdRegistry;
import unnamed.CoinDownloadAdsImpl;
import unnamed.NativeAd;

/**
 * Shows each ad, tells the registry of its exposure and of a click on its title, and earns the
 * coins for an ad whose app has been opened when the page comes back. Closing the page is told
 * through the first ad.
 */
public class ToCoinDownloadNewActivity extends Activity {

    private static CoinDownloadAdsImpl pendingAds;
    private static int pendingCoins;
    private List<NativeAd> ads;
    private int coins;
    private final Set<NativeAd> rewarded = new HashSet<>();

    /**
     * The int after isVideoStart is taken and not used here.
     */
    public static void start(Activity activity, CoinDownloadAdsImpl ads, boolean isVideoStart, int unused, int coins) {
        pendingAds = ads;
        pendingCoins = coins;
        activity.startActivity(new Intent(activity, ToCoinDownloadNewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ads = pendingAds.getAds();
        coins = pendingCoins;
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final NativeAd ad : ads) {
            final NativeAdContainer container = new NativeAdContainer(this);
            TextView title = new TextView(this);
            title.setText(ad.getTitle() + "  +" + coins);
            title.setOnClickListener(v -> {
                CoinAdRegistry.getInstance().notifyClicked(ad);
                container.performClick();
            });
            container.addView(title);
            list.addView(container);
            ad.registerView(container, container);
            CoinAdRegistry.getInstance().notifyExposed(ad);
        }
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < ads.size(); i++) {
            NativeAd ad = ads.get(i);
            if (ad.getStateHolder().getState() == AdState.AD_STATE_ACTIVATED && rewarded.add(ad)) {
                CoinAdRegistry.getInstance().notifyCoinEarned(ad, coins, i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!ads.isEmpty()) {
            CoinAdRegistry.getInstance().notifyPageClosed(ads.get(0));
        }
    }
}
