// Stand-in for the ad maker's scene-ad SDK: the loader behind an ad worker (its source and ad type).
package com.obraren.sceneadsdk.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;

public class AdLoader {

    private final AdSource source;
    private final PositionConfigBean.PositionConfigItem positionConfigItem;

    /**
     * Only the source and the position item are kept; the activity, listener, params and position
     * id are dropped, so this loader never loads an ad and never calls the listener, whereas a
     * real loader loads through them and reports to that listener.
     */
    public AdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                    IAdListener listener, AdWorkerParams params, String positionId) {
        this.source = source;
        this.positionConfigItem = positionConfigItem;
    }

    public AdSource getSource() {
        return source;
    }

    public int getAdType() {
        return positionConfigItem != null ? positionConfigItem.getAdType() : -1;
    }
}
