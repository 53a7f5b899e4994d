/*
 * Native ad whose own listener only reports exposure; the SDK's click and status callbacks do
 * nothing here. Clicks reach it instead through DownloadAdManager.onAdClicked, which only accepts
 * this type. isDownloadAd returns true, so registerAds keeps it in the download list.
 */
package unnamed;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADDownLoad;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public class NativeAdBrowse extends NativeAdBase {
    public NativeAdBrowse(ADDownLoad downloader, AdMetaInfo metaInfo, AdInfo lifecycle) {
        super(downloader, metaInfo, lifecycle);
    }

    @Override
    public String getTitle() {
        // The constructor stores whatever metadata it is given, so a fixed placeholder title is
        // returned when that is null.
        if (metaInfo == null) {
            return "unknown";
        }
        return metaInfo.title;
    }

    @Override
    public NativeAdLoader.NativeAdListener getListener() {
        return getNativeListener();
    }

    @Override
    public AdMetaInfo getMetaInfo() {
        return metaInfo;
    }

    private NativeAdLoader.NativeAdListener listener = new NativeAdLoader.NativeAdListener() {
        @Override
        public void onAdShow() {
            // Ads whose native type is 6 skip both exposure reports here.
            if (getStateHolder().getNativeType() != 6) {
                AdActionDispatcher.onExposed(NativeAdBrowse.this);
                AdEventLogger.onExposed(NativeAdBrowse.this);
            }
        }

        @Override
        public void onEventStatusChanged(int type) {
        }

        @Override
        public void onAdClick(NativeUnifiedADData nativeUnifiedADData) {
        }
    };

    public NativeAdLoader.NativeAdListener getNativeListener() {
        return listener;
    }

    @Override
    public boolean isDownloadAd() {
        return true;
    }
}
