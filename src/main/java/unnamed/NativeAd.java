/*
 * Adds what a native ad needs on screen to the base contract: binding to a container view for
 * interaction, plus an icon URL and description text.
 */
package unnamed;

import android.view.ViewGroup;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public interface NativeAd extends Ad<NativeAdLoader.NativeAdListener> {
    /**
     * 注册原生广告组件。
     * @param container 需要展示的容器。
     */
    void registerView(NativeAdContainer container, ViewGroup iconView);

    /**
     * 广告图标。
     * @return 返回广告图标。
     */
    String getIconUrl();

    /**
     * 描述文本。
     * @return 返回描述文本。
     */
    String getDescription();
}
