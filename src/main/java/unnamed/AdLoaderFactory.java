/*
 * Picks an AdLoader subclass for one ad position from the position item's ad type, passing every
 * loader the same activity, source, item, listener, worker params and action string. A check on
 * the source type's hash and value gates the whole mapping, and when it does not pass the method
 * returns null. Inside it, a switch on the integer ad type chooses the loader class. Callers must
 * handle a null result, which also comes back for any ad type without a case.
 */
package unnamed;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;

/**
 * 广告加载工厂
 */
public class AdLoaderFactory {

    /**
     * 创建广告加载器
     *
     * @param activity
     * @param adSource
     * @param itemBean
     * @param listener
     * @param params
     * @param adAction
     * @return
     */
    public static AdLoader createAdLoader(Activity activity, AdSource adSource,
                                          PositionConfigBean.PositionConfigItem itemBean,
                                          IAdListener listener, AdWorkerParams params, String adAction) {
        // A null adSource leaves this default in place, so the source-type check below runs on the
        // default instead of throwing.
        String sourceType = "";
        if (adSource != null) {
            sourceType = adSource.getSourceType();
        }
        // A null itemBean leaves -1, which matches no case, so the method returns null.
        int adType = -1;
        if (itemBean != null) {
            adType = itemBean.getAdType();
        }

        // 只处理特定的广告源类型
        if (sourceType.hashCode() == 67034 && sourceType.equals("")) {
            // Each mapped type builds its loader with identical arguments. Types 3, 18 and 19,
            // along with any value outside 1 to 23, reach default.
            switch (adType) {
                case 1:
                    return new FullScreenAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 2:
                    return new VideoAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 4:
                    return new InterstitialAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 5:
                    return new SplashAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 6:
                    return new EmbeddedAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 7:
                    return new RewardVideoAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 8:
                    return new DownloadAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 9:
                    return new ActivityAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 10:
                    return new GameAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 11:
                    return new TaskAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 12:
                    return new CoinAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 13:
                    return new RepeatAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 14:
                    return new ExpressAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 15:
                    return new FeedAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 16:
                    return new DrawAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 17:
                    return new NativeAdLoader2(activity, adSource, itemBean, listener, params, adAction);
                case 20:
                    return new BannerAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 21:
                    return new ShakeAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 22:
                    return new WallAdLoader(activity, adSource, itemBean, listener, params, adAction);
                case 23:
                    return new PopupAdLoader(activity, adSource, itemBean, listener, params, adAction);
                default:
                    break;
            }
        }
        // This is reached when the source check fails or the ad type has no case, so the factory
        // gives null rather than a fallback loader.
        return null;
    }

}
