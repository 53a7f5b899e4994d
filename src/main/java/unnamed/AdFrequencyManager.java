/*
 * Counts the ads shown per calendar day in a private preferences file, keeping one day string and
 * one count. Ads stay enabled while today's count is below DAILY_LIMIT.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告频次控制：每天展示的广告数达到上限后，不再加载广告。
 */
public class AdFrequencyManager {

    private static final int DAILY_LIMIT = 30;
    private static final String PREFS_NAME = "ad_frequency";
    private static final String KEY_DAY = "day";
    private static final String KEY_COUNT = "count";

    private final SharedPreferences prefs;

    private AdFrequencyManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AdFrequencyManager getInstance(Context context) {
        return new AdFrequencyManager(context);
    }

    public boolean isAdEnabled() {
        return getShownToday() < DAILY_LIMIT;
    }

    public void recordAdShown() {
        // Today's count is read before the write, so the first show of a new day writes today's
        // date with a count of 1, replacing the previous day's entry.
        prefs.edit().putString(KEY_DAY, today()).putInt(KEY_COUNT, getShownToday() + 1).apply();
    }

    private int getShownToday() {
        // A stored day other than today, or none at all, counts as zero, so the count starts again
        // with the first read after local midnight.
        return today().equals(prefs.getString(KEY_DAY, "")) ? prefs.getInt(KEY_COUNT, 0) : 0;
    }

    private static String today() {
        // Locale.US keeps the digits ASCII on every device locale, so the stored and compared day
        // strings match.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
