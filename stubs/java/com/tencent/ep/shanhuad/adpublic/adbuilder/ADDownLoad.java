// Stand-in for the Shanhu ad SDK (com.tencent.ep.shanhuad): native ad loading and the ad's view.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.H5BrowserListener;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.AdDisplayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is fetched: each position is answered on the main looper with the ad {@link AdID}
 * describes. A registered view is shown on the main looper's next turn; a click on its container
 * is the ad's click.
 */
public class ADDownLoad {

    private static H5BrowserListener browserListener;
    private AdInfoListener listener;

    public ADDownLoad(Context context) {
    }

    /**
     * The host's handler for clicks on ads that the host itself downloads or opens.
     */
    public static void setH5BrowserListener(H5BrowserListener listener) {
        browserListener = listener;
    }

    public void load(Context context, final AdInfoListener listener, List<AdID> idList) {
        this.listener = listener;
        final List<AdMetaInfo> ads = new ArrayList<>();
        ADError error = null;
        for (AdID id : idList) {
            if (id.adPosId <= 0) {
                error = new ADError(-1, "invalid ad position " + id.adPosId);
            } else {
                ads.add(serve(id, listener::onGDTEventStatusChanged));
            }
        }
        final ADError loadError = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadError != null) {
                listener.onAdError(loadError);
            } else {
                listener.onAdLoaded(ads);
            }
        });
    }

    public void registerViewForInteraction(final AdMetaInfo metaInfo, NativeAdContainer container, ViewGroup view) {
        container.setOnClickListener((View v) -> {
            listener.onAdClick(metaInfo.mNativeUnifiedADData);
            AdDisplayModel model = metaInfo.getAdDisplayModel();
            if (model != null && browserListener != null) {
                if (TextUtils.isEmpty(model.jumpUrl)) {
                    browserListener.openAppDetailPage(metaInfo);
                } else {
                    browserListener.openH5(model.jumpUrl);
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
    }

    static AdMetaInfo serve(AdID id, NativeUnifiedADData.StatusListener statusListener) {
        String packageName = "com.example.ad" + id.adPosId;
        AdDisplayModel model = null;
        if (id.templateType != 0) {
            model = new AdDisplayModel();
            model.packageName = packageName;
            model.text1 = "广告 " + id.adPosId;
            model.text2 = "应用 " + id.adPosId;
            if (id.templateType == 1) {
                model.appDownloadUrl = "https://ads.example/apps/" + packageName + ".apk";
            } else {
                model.jumpUrl = "https://ads.example/pages/" + id.adPosId;
            }
        }
        AdMetaInfo info = new AdMetaInfo(packageName, model);
        info.title = "广告 " + id.adPosId;
        info.desc = "广告位 " + id.adPosId;
        info.icon = "https://ads.example/icons/" + id.adPosId + ".png";
        info.templateType = id.templateType;
        if (id.templateType == 0) {
            info.mNativeUnifiedADData = new NativeUnifiedADData(info.title, packageName, statusListener);
        }
        return info;
    }
}
