/*
 * The public load records the context, type, position, scene, interceptor and callback in fields,
 * then hands off to the subclass's load. Subclasses report back through onAdsLoaded or onAdsError,
 * which reach the callback saved here. One instance holds one load's settings at a time, so a
 * second load on it overwrites the first load's settings and callback.
 */
package unnamed;

import android.content.Context;

import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdID;

import java.util.List;

/**
 * Keeps a load's settings for the ads it makes, and tells the load callback of the result.
 */
public abstract class BaseAdLoader<T extends Ad> implements AdLoadable<T> {
    protected Context appContext;
    /**
     * The native type of the load. Each ad keeps it in its state.
     */
    protected int mNativeType;
    /**
     * The position of the load. Each ad keeps it in its state.
     */
    protected int mPosition;
    /**
     * The scene of the load. Each ad keeps it in its state.
     */
    protected String mScene;
    protected AdInterceptor<T> interceptor;
    private AdCallbackHolder.AdLoadCallback<T> loadCallback;

    @Override
    public void load(Context context, List<AdID> idList, String scene, int position, int nativeType, int current,
                     AdCallbackHolder.AdLoadCallback<T> original, AdInterceptor<T> interceptor) {
        // Only the application context is kept, so the ads do not hold the calling activity.
        appContext = context.getApplicationContext();
        mNativeType = nativeType;
        mPosition = position;
        mScene = scene;
        this.interceptor = interceptor;
        // Saved before the subclass load starts, so a subclass that answers synchronously already
        // finds it.
        loadCallback = original;
        load(context, idList, original);
    }

    protected abstract void load(Context context, List<AdID> idList, AdCallbackHolder.AdLoadCallback<T> original);

    protected void onAdsLoaded(List<T> ads) {
        // Before any load call the callback is null, and results are dropped.
        if (loadCallback != null) {
            loadCallback.onAdLoaded(ads);
        }
    }

    protected void onAdsError(ADError error) {
        if (loadCallback != null) {
            loadCallback.onAdError(error);
        }
    }

    protected void onLoadFinished(String scene, boolean isDownloadAd) {
        // The load's scene becomes the tag and the download flag becomes the extra text, for
        // example "true".
        ReportBuilder.create("ad_load_finished").withTag(scene).withExtra(String.valueOf(isDownloadAd)).send();
    }
}
