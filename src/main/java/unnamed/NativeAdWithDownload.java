/*
 * Native ad whose download is handled by NativeAdManager rather than DownloadAdManager. A click
 * stores the SDK data object and passes it on, and later status changes are forwarded together
 * with that stored object. isDownloadAd returns false, so registerAds leaves it out of the
 * download list.
 */
package unnamed;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADDownLoad;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public class NativeAdWithDownload extends NativeAdBase {
    /**
     * Stays null until the first click that carries non-null data, so status changes that arrive
     * before any click pass null.
     */
    private NativeUnifiedADData nativeData;
    public NativeAdWithDownload(ADDownLoad downloader, AdMetaInfo metaInfo, AdInfo lifecycle) {
        super(downloader, metaInfo, lifecycle);
    }

    @Override
    public String getTitle() {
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
            if (getStateHolder().getNativeType() != 6) {
                AdActionDispatcher.onExposed(NativeAdWithDownload.this);
                AdEventLogger.onExposed(NativeAdWithDownload.this);
            }
        }

        @Override
        public void onEventStatusChanged(int type) {
            // Pairs each status change with the data object saved by the most recent click.
            NativeAdManager.getInstance().onAdCallback(NativeAdWithDownload.this, nativeData, type);
        }

        @Override
        public void onAdClick(NativeUnifiedADData nativeUnifiedADData) {
            // A click with null data still counts for dispatch and logging, but leaves nativeData
            // unchanged and is not passed on.
            if (nativeUnifiedADData != null) {
                nativeData = nativeUnifiedADData;
                NativeAdManager.getInstance().onAdClicked(nativeUnifiedADData, NativeAdWithDownload.this);
            }
            AdActionDispatcher.onClicked(NativeAdWithDownload.this);
            AdEventLogger.onClicked(NativeAdWithDownload.this);
        }
    };

    public NativeAdLoader.NativeAdListener getNativeListener() {
        return listener;
    }

    @Override
    public boolean isDownloadAd() {
        return false;
    }
}
