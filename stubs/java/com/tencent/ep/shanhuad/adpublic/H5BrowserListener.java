// Stand-in for the Shanhu ad SDK (com.tencent.ep.shanhuad): the host's handler for a click on a
// self-rendered ad (an app's detail page, or a web page).
package com.tencent.ep.shanhuad.adpublic;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public interface H5BrowserListener {

    void openAppDetailPage(AdMetaInfo metaInfo);

    void openH5(String url);
}
