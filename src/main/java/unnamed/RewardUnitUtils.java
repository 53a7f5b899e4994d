/*
 * Fills placeholders in reward texts with the reward unit and the app name, caching both in static
 * fields. The unit comes first from SceneAdSdk params and otherwise from a product-id fallback.
 * mapToUnit folds a numeric unit id into a representative value for its range, and
 * isProduct14000Range tests the product id against the 14000 to 14499 range.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.core.SceneAdSdk;

/**
 * 替换奖励单位映射
 */
public class RewardUnitUtils {
    private static String appNameCache;

    public static String unitRange15100 = "15100";
    public static String unitRange14000 = "14000";
    public static String unitRange15000 = "15001";
    public static String unitRangeLow = "1";
    public static String unitRange17400 = "17400";
    /**
     * 奖励单位占位符
     */
    public static final String REWARD_UNIT_KEY = "REWARD_UNIT";

    /**
     * 应用名称
     */
    public static final String APP_NAME_KEY = "APP_NAME";

    public static String rewardUnitCache = null;

    /**
     * 替换奖励单位
     *
     * @param textView
     */
    public static void replaceRewardUnit(TextView textView) {
        if (textView == null) {
            return;
        }
        // Only plain String text is replaced. Spanned or other CharSequence text is left as it is,
        // and no text is set on the view.
        CharSequence charSequence = textView.getText();
        String result;
        if (charSequence instanceof String) {
            // The unit is passed as the replaceAll replacement, so any $ or backslash in it is
            // read as replacement syntax.
            result = ((String) charSequence).replaceAll(REWARD_UNIT_KEY, getRewardUnit());
            textView.setText(result);
        }
    }


    /**
     * 替换奖励单位
     *
     * @param rewardText
     * @return
     */
    public static String replaceRewardUnit(String rewardText) {
        if (!TextUtils.isEmpty(rewardText)) {
            return rewardText.replaceAll(REWARD_UNIT_KEY, getRewardUnit());
        }
        return rewardText;
    }

    /**
     * 获取奖励的单位
     * 优先取SceneAdSdk设置的单位
     *
     * @return
     */
    public static String getRewardUnit() {
        // Only a non-empty cached value short-circuits. Otherwise the unit is worked out again
        // from the SDK params.
        if (!TextUtils.isEmpty(rewardUnitCache)) {
            return rewardUnitCache;
        }
        String prdid = SceneAdSdk.getPrdid();
        String rewardUnit = "";
        if (SceneAdSdk.getParams() != null) {
            rewardUnit = SceneAdSdk.getParams().getRewardUnit();
        }
        // A non-empty unit from the SDK params wins and is cached; otherwise the product id
        // chooses the fallback.
        if (!TextUtils.isEmpty(rewardUnit)) {
            rewardUnitCache = rewardUnit;
        } else {
            if ("15100".equals(prdid)) {
                rewardUnitCache = "";
            } else {
                rewardUnitCache = "";
            }

        }
        return rewardUnitCache;
    }


    /**
     * 替换应用名称
     *
     * @param context
     * @param rewardText
     * @return
     */
    public static String replaceAppName(Context context, String rewardText) {
        if (context == null || TextUtils.isEmpty(rewardText)) {
            return rewardText;
        }
        // The app name is read through AppInfoUtils once and then reused for every later call,
        // whatever context is passed.
        if (TextUtils.isEmpty(appNameCache)) {
            appNameCache = AppInfoUtils.getAppName(context, context.getPackageName());
        }
        return rewardText.replaceAll(APP_NAME_KEY, appNameCache);
    }

    public static String mapToUnit(String originUnit) {
        String replaceUnit = originUnit;
        // Blank input is returned unchanged, without parsing.
        if (StringUtils.isTrimEmpty(originUnit)) {
            return replaceUnit;
        }
        try {
            // Non-numeric input such as "abc" or " 12" throws here, and the catch returns the
            // original string.
            final int moneyPackageUnit = Integer.parseInt(originUnit);
            // The ranges are tested in this order. For example, 14200 gives "14000", 15500 gives
            // "15100", 500 or -1 gives "1", 15050 gives unitRange15000, 17450 gives "17400", and
            // 16000 matches none and comes back as "16000".
            if (14000 <= moneyPackageUnit && moneyPackageUnit <= 14499) {
                replaceUnit = unitRange14000;
            } else if (15100 <= moneyPackageUnit && moneyPackageUnit <= 15999) {
                replaceUnit = unitRange15100;
            } else if (-1 <= moneyPackageUnit && moneyPackageUnit <= 1499) {
                replaceUnit = unitRangeLow;
            } else if (15000 <= moneyPackageUnit && moneyPackageUnit <= 15099) {
                replaceUnit = unitRange15000;
            } else if (17400 <= moneyPackageUnit && moneyPackageUnit <= 17499) {
                replaceUnit = unitRange17400;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replaceUnit;
    }

    /**
     * 是否是14000包，包括了一包和二包
     *
     * @return
     */
    public static boolean isProduct14000Range() {
        // A null or non-numeric product id throws NumberFormatException, which is swallowed, so
        // the result is false.
        try {
            int prdidInt = Integer.valueOf(SceneAdSdk.getPrdid());
            if (14000 <= prdidInt && prdidInt <= 14499)
                return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }
}
