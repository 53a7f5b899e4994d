/*
 * Returns ANDROID_ID when the system gives a non-empty one. Otherwise it reads a generated UUID
 * from the cache prefs, creating and storing one on first use. Later calls on the same device then
 * return that same fallback id for as long as the stored value remains.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavafen.luckyremove.business.utils.PreferenceHelper;

import java.util.UUID;

/**
 * The device id: Android's ANDROID_ID, or a random id kept in the cache prefs where there is none.
 */
public class DeviceUtils {

    private static final String DEVICE_ID_KEY = "device_id";

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        PreferenceHelper prefs = PreferenceHelper.getCachePrefs(context);
        String deviceId = prefs.getString(DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            prefs.putString(DEVICE_ID_KEY, deviceId);
            prefs.applyAsync();
        }
        return deviceId;
    }
}
