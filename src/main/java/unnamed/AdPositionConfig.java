/*
 * Resolves a named ad position key, such as a dialog or video slot, to a position id string for
 * the running product id taken from SceneAdSdk. The product-id table is filled once in a static
 * block and is only read afterwards.
 */
package unnamed;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Each block below fills one sub-map and registers that same instance for ten consecutive product
 * ids. For example, 18700 through 18709 all point to one HashMap, so changing it at runtime would
 * change all ten.
 */
public class AdPositionConfig {

    // prdid -> <key, 广告位id>
    private static Map<String, Map<String, String>> positionMap = new HashMap<>();

    static {

        // Each block reassigns this variable to a fresh HashMap before filling it, so the groups
        // never share entries.
        Map<String, String> positionSubMap;

        // 18500
        positionSubMap = new HashMap<>();
        // 新用户广告位
        positionSubMap.put("new_user_video", "355");
        // 小游戏红包弹框广告位
        positionSubMap.put("game_redpack","325");
        // 新用户弹框原生广告位
        positionSubMap.put("dialog_new_user_dialog_native_ad", "916");
        // With i running 0 to 9, the keys are "18500" through "18509". A product id like 18510 has
        // no entry.
        for (int i = 0; i < 10; i++) {
            positionMap.put("" + (18500+i), positionSubMap);
        }

        // 18700
        positionSubMap = new HashMap<>();
        // 新用户广告位
        positionSubMap.put("new_user_video", "447");
        // 小游戏红包弹框广告位
        positionSubMap.put("game_redpack","325");
        // 通用弹框信息流广告位
        positionSubMap.put("genneral_dialog_flow","423");
        // 双倍弹框广告位
        positionSubMap.put("genneral_dialog_double","424");
        // 关闭弹框广告位
        positionSubMap.put("dialog_close_ad","485");
        // 插屏关闭弹框广告位
        positionSubMap.put("dialog_close_interaction_ad","527");
        // 先视频后插屏关闭弹框广告位
        positionSubMap.put("dialog_close_after_video_interaction_ad","528");
        // The keys are "18700" through "18709". This group carries the most keys, including the
        // close-dialog positions.
        for (int i = 0; i < 10; i++) {
            positionMap.put("" + (18700+i), positionSubMap);
        }

        // 18800
        positionSubMap = new HashMap<>();
        // 新用户广告位
        positionSubMap.put("new_user_video", "515");
        // 小游戏红包弹框广告位
        positionSubMap.put("game_redpack","517");
        // 通用弹框信息流广告位
        positionSubMap.put("genneral_dialog_flow","525");
        // 双倍弹框广告位
        positionSubMap.put("genneral_dialog_double","521");
        // The keys are "18800" through "18809".
        for (int i = 0; i < 10; i++) {
            positionMap.put("" + (18800+i), positionSubMap);
        }

        // 18520
        positionSubMap = new HashMap<>();
        // 新用户广告位
        positionSubMap.put("new_user_video", "530");
        // 小游戏红包弹框广告位
        positionSubMap.put("game_redpack","545");
        // The keys are "18520" through "18529", which sit between the 18500 group and the 18700
        // group without overlapping either.
        for (int i = 0; i < 10; i++) {
            positionMap.put("" + (18520+i), positionSubMap);
        }
    }


    /**
     * 通过广告位key获取广告位id
     *
     * @param key
     * @return
     */
    public static String getPositionId(String key) {
        // Looks up the product id on each call, so the result follows whatever SceneAdSdk reports
        // at that moment. For example, prdid "18703" with key "dialog_close_ad" returns "485".
        if (positionMap.containsKey(SceneAdSdk.getPrdid())) {
            Map<String, String> positionSubMap = positionMap.get(SceneAdSdk.getPrdid());
            // An unknown key for a known product logs it and falls through to the shared empty
            // return.
            if (positionSubMap.containsKey(key)) {
                return positionSubMap.get(key);
            } else {
                LogUtils.loge("AdPositionUtil", "" + key + "");
            }
        } else {
            LogUtils.loge("AdPositionUtil", "");
        }
        // Both miss cases return an empty string rather than null, so callers cannot tell an
        // unknown product from an unknown key by the result.
        return "";
    }

}
