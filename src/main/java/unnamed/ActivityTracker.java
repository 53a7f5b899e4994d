/*
 * Keeps a weak handle on the most recently created activity, which the lifecycle callbacks keep up
 * to date, and uses that activity to ask for external-storage write access.
 * requestStoragePermission returns true only when access is already held or the platform predates
 * runtime permissions. In every other case it returns false, and when an activity is available it
 * also sends a permission request through it. Callers must therefore treat false as "not yet" and
 * try again after the activity receives its permission result.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.tmsdk.module.coin.TMSDKContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements ActivityLifecycleListener {

    public boolean requestStoragePermission(int requestCode) {
        // 小于 23 直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 0. 收集需要请求的权限
        List<String> permissionsList = new ArrayList<>();
        int resultStorage = ActivityCompat.checkSelfPermission(TMSDKContext.getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (resultStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // 1. 如果没有权限需要请求，直接返回
        if (permissionsList.size() == 0) {
            return true;
        }
        // With no live activity there is nothing to show the permission dialog on, so no request
        // is made and the caller gets false.
        if (activityRef == null || activityRef.get() == null) {
            return false;
        }
        // 2. 请求权限
        // 保证 Activity 触发 onRequestPermissionsResult 回调
        String[] permissions = new String[permissionsList.size()];
        permissionsList.toArray(permissions);
        activityRef.get().requestPermissions(permissions, requestCode);
        // False here means the request is pending, not refused; the grant only arrives later
        // through the activity's result callback.
        return false;
    }

    /**
     * Held weakly so that this tracker, owned by a long-lived singleton, does not keep a destroyed
     * activity in memory.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the one held. Destroying an
        // older activity after a newer one was created leaves the newer reference in place.
        if (activityRef != null && activityRef.get() == activity) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {


    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public boolean isTrackable(Activity activity) {
        // Accepts every activity, so this tracker sees the lifecycle of all of them.
        return true;
    }
}
