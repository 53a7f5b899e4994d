/*
 * Shared base for native ads that holds the source metadata, the loader's downloader and the state
 * holder, and gives each instance a random id. Its fixed flags auto-install after download, pass
 * no pause support to the installer and do not open the app after install. They do report
 * activation, which DownloadAdManager does the first time it opens the app. Subclasses supply the
 * title, the listener and the download kind.
 */
package unnamed;

import android.view.ViewGroup;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADDownLoad;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.UUID;

public abstract class NativeAdBase implements NativeAd {
    protected AdMetaInfo metaInfo;
    private String adId;
    private AdInfo stateHolder;
    protected ADDownLoad downloader;
    private AdFlags flags;

    protected NativeAdBase(ADDownLoad downloader, AdMetaInfo metaInfo, AdInfo lifecycle) {
        this.metaInfo = metaInfo;
        this.downloader = downloader;
        // A random UUID, so two wrappers built from the same metadata still get distinct ids.
        adId = UUID.randomUUID().toString();
        stateHolder = lifecycle;
        flags = new AdFlags() {
            @Override
            public boolean autoInstall() {
                return true;
            }

            @Override
            public boolean supportsPause() {
                return false;
            }

            @Override
            public boolean canOpenAfterInstall() {
                return false;
            }

            @Override
            public boolean reportActivation() {
                return true;
            }
        };
    }

    @Override
    public String getAdId() {
        return adId;
    }


    @Override
    public void registerView(NativeAdContainer container, ViewGroup iconView) {
        // Binding goes through the shared downloader. Its click and show events come back to the
        // loader's listener, not to this object directly.
        downloader.registerViewForInteraction(metaInfo, container, iconView);
    }

    @Override
    public AdInfo getStateHolder() {
        return stateHolder;
    }

    @Override
    public AdFlags getFlags() {
        return flags;
    }

    @Override
    public String getIconUrl() {
        return metaInfo.icon;
    }

    @Override
    public String getDescription() {
        return metaInfo.desc;
    }
}
