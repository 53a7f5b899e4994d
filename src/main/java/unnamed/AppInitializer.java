/*
 * Asks for READ_PHONE_STATE at most once, guarded by a flag in LocalConfigCache. The request goes
 * to the given activity with request code 0.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Start-up work that needs the first screen: the phone-state permission (device id for the ad and
 * analytics SDKs) is asked for once.
 */
public class AppInitializer {

    public static void init(Activity activity) {
        LocalConfigCache cache = new LocalConfigCache(activity);
        if (cache.isPhoneStateCached()) {
            return;
        }
        // The flag is set before the permission is checked, so once it is set no later launch
        // reaches the check, whatever the user answered.
        cache.setPhoneStateCached(true);
        // When the permission is already granted, nothing is asked and only the flag is recorded.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }
}
