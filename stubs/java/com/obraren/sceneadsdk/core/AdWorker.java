// Stand-in for the ad maker's scene-ad SDK: an ad worker (callers also name it core.a, SceneAdWorker). Nothing is fetched:
// load() answers onAdLoaded at once; show() puts a placeholder into the banner container, or plays a video ad's callbacks.
package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.ad.source.AdSource;

public class AdWorker {

    private final Context context;
    private final AdWorkerParams params;
    private final AdLoader adLoader;
    private IAdListener listener;
    private boolean loaded;
    private TextView placeholder;

    public AdWorker(Context context, String positionId) {
        this(context, positionId, null, null);
    }

    public AdWorker(Context context, String positionId, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        this.adLoader = new AdLoader(activity, new AdSource(""), new PositionConfigBean.PositionConfigItem(),
                listener, params, positionId);
    }

    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public void load() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Shows a loaded ad once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        IAdListener current = listener;
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        if (container != null) {
            removePlaceholder();
            placeholder = new TextView(context);
            placeholder.setText("AD");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.DKGRAY);
            placeholder.setGravity(Gravity.CENTER);
            int height = (int) (50 * context.getResources().getDisplayMetrics().density);
            container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            if (current != null) {
                current.onAdShowed();
            }
            return;
        }
        if (current != null) {
            current.onAdShowed();
            current.onVideoFinish();
            current.onStimulateSuccess();
            current.onRewardFinish();
            current.onAdClosed();
        }
    }

    public void destroy() {
        loaded = false;
        removePlaceholder();
    }

    private void removePlaceholder() {
        if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
    }
}
