/*
 * Common contract for a loaded ad: a per-instance id, behaviour flags, the source metadata, a
 * typed event listener, and a mutable state holder that DownloadAdManager advances through
 * download, install and open.
 */
package unnamed;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public interface Ad<ListenerProxy extends AdLoadable.AdEventListener> extends BaseAd {
    String getAdId();
    AdFlags getFlags();
    /**
     * 原始数据源。
     * @return 返回渠道数据源中的广告数据。
     */
    AdMetaInfo getMetaInfo();

    /**
     * 广告标题。
     * @return 返回渠道数据源中的广告标题。
     */
    String getTitle();

    /**
     * {@link AdLoadable.AdEventListener} 监听器，提供广告生命周期回调。
     * @return 返回 {@link AdLoadable.AdEventListener} 监听器，提供广告生命周期回调。
     */
    ListenerProxy getListener();
    AdInfo getStateHolder();

    /**
     * 是否是可下载推广。
     * @return 如果是可下载推广返回 true，否则返回 false。
     */
    boolean isDownloadAd();
}
