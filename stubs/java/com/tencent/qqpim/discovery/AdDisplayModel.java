// Stand-in for the qqpim discovery ad library (com.tencent.qqpim.discovery): what an ad leads to.
package com.tencent.qqpim.discovery;

public class AdDisplayModel {

    public String packageName;
    /**
     * A web page to open; empty for an app download.
     */
    public String jumpUrl;
    public String appDownloadUrl;
    /**
     * The ad's title.
     */
    public String text1;
    /**
     * The app's name.
     */
    public String text2;
}
