// Stand-in for the Shanhu ad SDK (com.tencent.ep.shanhuad): the callbacks of a native ad load.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.List;

public interface AdInfoListener {

    void onAdLoaded(List<AdMetaInfo> list);

    void onAdError(ADError error);

    void onAdClick(NativeUnifiedADData data);

    void onGDTEventStatusChanged(int type);

    void onAdShow();
}
