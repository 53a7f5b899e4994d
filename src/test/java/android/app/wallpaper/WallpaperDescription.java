package android.app.wallpaper;

/**
 * Test helper: Robolectric 4.18.1's wallpaper shadow names this SDK 36 type in its method
 * signatures, which SDK 35 lacks; without it WallpaperManager cannot load under SDK 35.
 */
public final class WallpaperDescription {
}
