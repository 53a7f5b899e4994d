// Stand-in for the Shanhu ad SDK (com.tencent.ep.shanhuad): one loaded ad's data.
package com.tencent.ep.shanhuad.adpublic.models;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.qqpim.discovery.AdDisplayModel;

public class AdMetaInfo {

    public String title;
    public String desc;
    public String icon;
    /**
     * 0: rendered by the GDT SDK, which then runs the app download ({@link #mNativeUnifiedADData}).
     */
    public int templateType;
    public NativeUnifiedADData mNativeUnifiedADData;
    private final String packageName;
    private final AdDisplayModel adDisplayModel;

    public AdMetaInfo(String packageName, AdDisplayModel adDisplayModel) {
        this.packageName = packageName;
        this.adDisplayModel = adDisplayModel;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The ad's target for the host (app download or web page); null for GDT ads.
     */
    public AdDisplayModel getAdDisplayModel() {
        return adDisplayModel;
    }
}
