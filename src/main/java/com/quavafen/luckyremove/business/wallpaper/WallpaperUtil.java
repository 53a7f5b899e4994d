/*
 * Tells whether the active wallpaper is a live wallpaper whose service class name equals the given
 * name; a static wallpaper has no WallpaperInfo and gives false.
 */
package com.quavafen.luckyremove.business.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

public class WallpaperUtil {

    /**
     * 判断是否是自己的壁纸
     */
    public static boolean isCurrentWallpaper(Context context, String className) {
        final WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getServiceName().equals(className);
    }
}
