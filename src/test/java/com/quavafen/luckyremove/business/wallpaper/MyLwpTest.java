/*
 * Tests the MyLwp live wallpaper service through an engine built fresh for each test. The engine
 * draws into a 4x4 bitmap through a proxied SurfaceHolder, so pixel reads show what it drew: first
 * the system wallpaper, then an image named in a broadcast. The test registers itself on EventBus
 * to collect the WallpaperSetEvent the engine posts some time after its surface is destroyed. A
 * WallpaperManager shadow supplies getDrawable, and tearDown clears its static override after each
 * test.
 */
package com.quavafen.luckyremove.business.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.quavafen.luckyremove.business.utils.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MyLwpTest.WallpaperDrawableShadow.class)
public class MyLwpTest {

    /** Robolectric keeps the set wallpaper but does not hand it out as getDrawable(). */
    @Implements(WallpaperManager.class)
    public static class WallpaperDrawableShadow extends ShadowWallpaperManager {
        /** When set, handed out instead of the set wallpaper. */
        static Drawable drawable;

        @Implementation
        protected Drawable getDrawable() {
            // Without an override, the bitmap set with setBitmap comes back wrapped in a
            // BitmapDrawable.
            return drawable != null ? drawable : new BitmapDrawable(getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every event posted while this test is registered.
     */
    private final List<WallpaperSetEvent> events = new ArrayList<>();
    /**
     * The single target of every canvas the proxy hands out, so all of the engine's drawing lands
     * here.
     */
    private final Bitmap surface = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    private WallpaperService.Engine engine;

    @Subscribe
    public void onWallpaperSet(WallpaperSetEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registered before the engine exists, so no event posted after setup is missed.
        EventBus.getDefault().register(this);
        // setupService runs the service's onCreate; the one engine is reused for the whole test.
        engine = Robolectric.setupService(MyLwp.class).onCreateEngine();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The override is static, so it would otherwise leak into the next test.
        WallpaperDrawableShadow.drawable = null;
    }

    @Test
    public void requestOpensThePickerWithThisService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyLwp.requestLiveWallpaper(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, MyLwp.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void drawsTheCurrentWallpaperThenTheBroadcastImage() throws Exception {
        WallpaperManager.getInstance(app).setBitmap(solid(Color.RED));
        engine.onSurfaceCreated(holder());
        // The first frame may be drawn off the main thread, so this polls for up to 5 s, idling
        // the looper between checks.
        for (long end = System.currentTimeMillis() + 5000; surface.getPixel(0, 0) != Color.RED
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.RED, surface.getPixel(0, 0));

        File file = folder.newFile("blue.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The package is set so only this app's receivers get the broadcast; wallpaper_path names
        // the file to draw.
        app.sendBroadcast(new Intent(MyLwp.LIVE_WALLPAPER_CLASS_NAME).setPackage(app.getPackageName())
                .putExtra("wallpaper_path", file.getPath()));
        // A single idle must be enough here: the broadcast image is expected to be drawn as soon
        // as the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, surface.getPixel(0, 0));
    }

    @Test
    public void wallpaperWithoutOwnSizeFillsTheSurface() throws Exception {
        // A ColorDrawable has no intrinsic size (-1), so the engine must give it bounds itself;
        // pixel 3,3 is the far corner of the 4x4 surface.
        WallpaperDrawableShadow.drawable = new ColorDrawable(Color.GREEN);
        engine.onSurfaceCreated(holder());
        for (long end = System.currentTimeMillis() + 5000; surface.getPixel(3, 3) != Color.GREEN
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.GREEN, surface.getPixel(3, 3));
    }

    @Test
    public void destroyedEngineStopsListening() {
        // Counted before destroy, so the check holds whatever else has registered; exactly one
        // receiver must go away.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        engine.onDestroy();
        assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void activeWallpaperIsReportedOnceAsSet() throws Exception {
        // WallpaperManager.setWallpaperComponent requires this permission.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, MyLwp.class));
        engine.onSurfaceDestroyed(holder());
        // Nothing is posted at 600 ms and exactly one event by 700 ms, so the report delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, events.size());
        assertTrue(events.get(0).isSuccess());
        // The result is also stored in AppSettings, where a new instance reads it back.
        assertTrue(new AppSettings(app).isWallpaperSet());
    }

    @Test
    public void otherWallpaperIsReportedAsNotSet() {
        // No wallpaper component is set, so MyLwp is not active and the single report after 700 ms
        // is a failure.
        engine.onSurfaceDestroyed(holder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1, events.size());
        assertFalse(events.get(0).isSuccess());
        assertFalse(new AppSettings(app).isWallpaperSet());
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A surface holder whose canvas draws into the bitmap surface. */
    private SurfaceHolder holder() {
        // Every other method returns null, which suits the void methods; a method returning a
        // primitive would throw when unboxing null.
        return (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(surface) : null);
    }
}
