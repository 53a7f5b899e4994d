/*
 * Loads native ads through the SDK downloader and wraps each result: a non-zero template type
 * gives NativeAdBrowse, zero gives NativeAdWithDownload. The wrapped list goes through the
 * optional interceptor, is tracked in adWrappers, is handed to the caller, and is then registered
 * with DownloadAdManager. Click, status and show callbacks arrive on this one loader-wide listener
 * rather than per ad, so they are routed back to the matching wrapper's listener.
 */
package unnamed;

import android.content.Context;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADDownLoad;
import com.tencent.ep.shanhuad.adpublic.adbuilder.AdInfoListener;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.to.base.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends BaseAdLoader<NativeAd> {
    public interface NativeAdListener extends AdLoadable.AdEventListener {
        void onAdShow();
        void onEventStatusChanged(int type);
        void onAdClick(NativeUnifiedADData data);
    }
    private ADDownLoad downloader;
    /**
     * Grows across every load of this loader instance: each load adds its ads and none are ever
     * removed, so lookups also see ads from earlier loads.
     */
    private List<AdStatusWatcher> adWrappers = new ArrayList<>();

    @Override
    protected void load(Context context, List<AdID> idList, final AdCallbackHolder.AdLoadCallback<NativeAd> original) {
        // A new downloader is created for each load. Ads keep the downloader they were built with,
        // while this field always points to the latest one.
        downloader = new ADDownLoad(appContext);
        downloader.load(context, new AdInfoListener() {
            @Override
            public void onAdLoaded(List<AdMetaInfo> list) {
                // An empty result is reported as an error with code -2 and an "ad list is empty"
                // message.
                if (list.size() > 0) {
                    List<NativeAd> queue = new ArrayList<>();
                    for (AdMetaInfo info : list) {
                        AdInfo lifecycle = new AdInfoImpl(mNativeType, mPosition, mScene);
                        if (info.templateType != 0) {
                            queue.add(new NativeAdBrowse(downloader, info, lifecycle));
                        } else {
                            queue.add(new NativeAdWithDownload(downloader, info, lifecycle));
                        }
                    }
                    // Everything after this uses the list the interceptor returns, so an ad it
                    // leaves out is neither tracked nor registered for downloads.
                    if (interceptor != null) {
                        queue = interceptor.intercept(queue);
                    }
                    for (NativeAd ad : queue) {
                        adWrappers.add(new AdStatusWatcher(ad));
                    }
                    onAdsLoaded(queue);
                    DownloadAdManager.getInstance().registerAds(queue);
                    // The second argument reflects only the first loaded item's template type,
                    // even if the list is mixed.
                    onLoadFinished(mScene, list.get(0).templateType != 0);
                } else {
                    onAdsError(new ADError(-2, "广告列表为空"));
                }
            }

            @Override
            public void onAdError(ADError error) {
                onAdsError(error);
            }

            @Override
            public void onAdClick(NativeUnifiedADData nativeUnifiedADData) {
                if (nativeUnifiedADData != null) {
                    for (AdStatusWatcher wrapper : adWrappers) {
                        // Matches the SDK data object by identity, and forwards the click to every
                        // wrapper that holds that same object.
                        if (wrapper.ad.getMetaInfo().mNativeUnifiedADData == nativeUnifiedADData) {
                            wrapper.ad.getListener().onAdClick(nativeUnifiedADData);
                        }
                    }
                }
                LogUtil.debug("test_native_ad", "onAdClick", nativeUnifiedADData != null ? nativeUnifiedADData.getTitle(): "", NativeAdLoader.this.hashCode());
            }

            @Override
            public void onGDTEventStatusChanged(int type) {
                // With exactly one tracked ad the status goes straight to its listener. Otherwise
                // each watcher's updateStatus is tried in list order, stopping at the first one
                // that returns true.
                if (adWrappers.size() == 1) {
                    adWrappers.get(0).ad.getListener().onEventStatusChanged(type);
                } else {
                    for (AdStatusWatcher wrapper : adWrappers) {
                        if (wrapper.updateStatus(type)) {
                            // stop
                            break;
                        }
                    }
                }
                LogUtil.debug("test_native_ad", "onGDTEventStatusChanged", type);
            }

            @Override
            public void onAdShow() {
                // The show callback names no ad, so it is forwarded only when exactly one ad is
                // tracked; with several, no exposure is reported from here.
                if (adWrappers.size() == 1) {
                    adWrappers.get(0).ad.getListener().onAdShow();
                }
                LogUtil.debug("test_native_ad", "onAdShow");
            }
        }, idList);
    }
}
