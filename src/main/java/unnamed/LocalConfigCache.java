/*
 * Keeps two boolean flags and one content string in the cache preferences obtained in the
 * constructor, and writes each change through applyAsync. Content is also held in memory: reads
 * use that copy and fall back to the stored value when it is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.luckyremove.business.utils.PreferenceHelper;

public class LocalConfigCache {

    private static final String HIDE_LAUNCH_VIEW_KEY = "IS_HIDE_LAUNCH_VIEW_FROM_NET";
    public static final String PHONE_STATE_CACHE_KEY = "PHONE_STATE_CACHE";
    public static final String MAIN_CONTENT_LIST_KEY = "main_content_list";

    private static final String EMPTY_VALUE = "";
    private Context context;
    private String content;
    private PreferenceHelper prefs;

    public LocalConfigCache(Context context) {
        this.context = context;
        prefs = PreferenceHelper.getCachePrefs(context);
    }

    private String readStoredContent() {
        return prefs.getString(MAIN_CONTENT_LIST_KEY, EMPTY_VALUE);
    }

    public boolean isHideLaunchView() {
        return prefs.getBoolean(HIDE_LAUNCH_VIEW_KEY, false);
    }

    public void setHideLaunchView(boolean isHide) {
        prefs.putBoolean(HIDE_LAUNCH_VIEW_KEY, isHide);
        prefs.applyAsync();
    }

    public void setPhoneStateCached(boolean isCached) {
        prefs.putBoolean(PHONE_STATE_CACHE_KEY, isCached);
        prefs.applyAsync();
    }

    public boolean isPhoneStateCached() {
        return prefs.getBoolean(PHONE_STATE_CACHE_KEY, false);
    }

    /**
     * Null and "" both count as empty, so before any setContent, or after clearContent, this
     * returns the stored string, which defaults to "".
     */
    public String getContent() {
        if (TextUtils.isEmpty(content)) {
            return readStoredContent();
        }

        return content;
    }

    public void setContent(String content) {
        // A payload of exactly "{}" is dropped, and the previous memory and stored content stay;
        // content must be non-null, since equals is called on it.
        if (content.equals("{}")) {
            return;
        }

        this.content = content;

        prefs.putString(MAIN_CONTENT_LIST_KEY, this.content);
        prefs.applyAsync();
    }

    public void clearContent() {
        content = EMPTY_VALUE;
        prefs.putString(MAIN_CONTENT_LIST_KEY, EMPTY_VALUE);
        prefs.applyAsync();
    }
}
