// Stand-in for the scene-ad SDK's loaders that AdLoaderFactory names, one per ad type (their package was
// lost): plain loaders on the SDK's AdLoader, nothing more.
package unnamed;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;

class FullScreenAdLoader extends AdLoader {
    FullScreenAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class VideoAdLoader extends AdLoader {
    VideoAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class InterstitialAdLoader extends AdLoader {
    InterstitialAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class SplashAdLoader extends AdLoader {
    SplashAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class EmbeddedAdLoader extends AdLoader {
    EmbeddedAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class RewardVideoAdLoader extends AdLoader {
    RewardVideoAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class DownloadAdLoader extends AdLoader {
    DownloadAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class ActivityAdLoader extends AdLoader {
    ActivityAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class GameAdLoader extends AdLoader {
    GameAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class TaskAdLoader extends AdLoader {
    TaskAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class CoinAdLoader extends AdLoader {
    CoinAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class RepeatAdLoader extends AdLoader {
    RepeatAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class ExpressAdLoader extends AdLoader {
    ExpressAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class FeedAdLoader extends AdLoader {
    FeedAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class DrawAdLoader extends AdLoader {
    DrawAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class NativeAdLoader2 extends AdLoader {
    NativeAdLoader2(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class BannerAdLoader extends AdLoader {
    BannerAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class ShakeAdLoader extends AdLoader {
    ShakeAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class WallAdLoader extends AdLoader {
    WallAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}

class PopupAdLoader extends AdLoader {
    PopupAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
       AdWorkerParams params, String positionId) {
        super(activity, source, item, listener, params, positionId);
    }
}
