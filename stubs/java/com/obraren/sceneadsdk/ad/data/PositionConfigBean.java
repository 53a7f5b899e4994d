// Stand-in for the ad maker's scene-ad SDK: the configuration of an ad position.
package com.obraren.sceneadsdk.ad.data;

public class PositionConfigBean {

    public static class PositionConfigItem {

        private int adType;

        public int getAdType() {
            return adType;
        }
    }
}
