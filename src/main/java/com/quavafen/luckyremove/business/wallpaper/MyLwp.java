/*
 * Runs a live wallpaper that shows a copy of the device's current wallpaper image and reports
 * whether the user actually made it active. requestLiveWallpaper opens the system preview for this
 * service, and the system then calls onCreateEngine. Each engine copies the WallpaperManager
 * drawable off the main thread and draws it once its surface exists. When a surface goes away, the
 * engine checks after a delay whether this service is now the active wallpaper, posts a
 * WallpaperSetEvent on EventBus and sends analytics. A broadcast whose action is the class name
 * can repaint a running engine from an image file path.
 */
package com.quavafen.luckyremove.business.wallpaper;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.quavafen.luckyremove.business.utils.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ThreadUtils;

public class MyLwp extends WallpaperService {
    /**
     * Must equal this class's fully qualified name. isCurrentWallpaper compares it with the active
     * wallpaper's service name, and engines use it as their broadcast action, so moving or
     * renaming the class without updating it makes every set attempt read as failed.
     */
    public static final String LIVE_WALLPAPER_CLASS_NAME = "com.quavafen.luckyremove.business.wallpaper.MyLwp";
    private static final String LOG_TAG = "KRTAG";

    /**
     * 显示一个 Live Wallpaper 的系统设置界面
     */
    public static void requestLiveWallpaper(Context context) {
        // Asks the system to show the preview for this component, from which the user can set it;
        // the outcome is only learned later, in onSurfaceDestroyed.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
                context, MyLwp.class));
        context.startActivity(intent);

        JSONObject jsonObject = new JSONObject();
        try {
            //这个事件是在设置壁纸的时候就上报 而不是设置成功的时候
            jsonObject.put("wallpaper_state","壁纸申请");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.getInstance(context).trackEvent("table_wallpaper",jsonObject);
    }

    @Override
    public Engine onCreateEngine() {
        // The engine keeps the base context for registering its receiver, reading WallpaperManager
        // and sending analytics.
        return new WallpaperEngine(getBaseContext());
    }


    /**
     * Each onCreateEngine call builds a new engine, and each one registers its own receiver in the
     * constructor and unregisters it in onDestroy.
     */
    class WallpaperEngine extends Engine {

        String className;
        SurfaceHolder surfaceHolder;
        int surfaceState;
        boolean isVisible;
        Context context;
        WallpaperChangeReceiver receiver;
        /**
         * Holds the flag read by isWallpaperSet and written by setWallpaperSet, which decides
         * whether saveSuccessState runs on a successful set.
         */
        private AppSettings stateHelper;

        public Context getContext() {
            return context;
        }

        public WallpaperEngine(Context context) {
            this.context = context;
            receiver = new WallpaperChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(LIVE_WALLPAPER_CLASS_NAME);
            // On Android 13 and later the exported flag is passed; RECEIVER_NOT_EXPORTED means
            // other apps cannot deliver this action to the engine.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else context.registerReceiver(receiver, filter);
            stateHelper = new AppSettings(context);
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return super.getSurfaceHolder();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.i(LOG_TAG, "onCreate: ");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            context.unregisterReceiver(receiver);
            Log.i(LOG_TAG, "onDestroy: ");
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Log.i(LOG_TAG, "onSurfaceChanged: ");
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            // Kept so drawWallpaper can lock the canvas. The background work below may finish
            // after the surface is gone, in which case drawWallpaper sees null and skips.
            this.surfaceHolder = surfaceHolder;
            Log.i(LOG_TAG, "onSurfaceCreated: ");
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Reading and converting the drawable runs off the main thread, and the bitmap
                    // is handed back to the UI thread for drawing.
                    Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
                    Bitmap bitmap = toBitmap(drawable);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawWallpaper(bitmap);
                        }
                    });
                }
            });
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // Cleared first so that any pending draw from onSurfaceCreated or the receiver becomes
            // a no-op.
            this.surfaceHolder = null;
            Log.i(LOG_TAG, "onSurfaceDestroyed: " + context.getPackageName());

            // The check runs 700 ms later on the UI thread rather than at the moment of
            // destruction. A surface is destroyed whether the preview closes after setting or
            // after cancelling, so the active-wallpaper test decides which it was.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /**
                     * 判断当前的壁纸是否是此壁纸
                     */
                    if (WallpaperUtil.isCurrentWallpaper(context, LIVE_WALLPAPER_CLASS_NAME)) {
                        //是否已经设置过壁纸成功的状态了
                        if (stateHelper.isWallpaperSet()) {
                            Log.i(LOG_TAG, "run: 已设置过壁纸");
                            EventBus.getDefault().post(new WallpaperSetEvent(true));
                        } else {
                            // The first success posts the event and records it through
                            // saveSuccessState. After that, the stored flag sends later closings
                            // to the branch above, so the success analytics are not repeated.
                            Log.i(LOG_TAG, "run: 设置壁纸成功");
                            EventBus.getDefault().post(new WallpaperSetEvent(true));
                            saveSuccessState();
                        }
                    } else {
                        // Any other active wallpaper, or no live wallpaper at all, counts as
                        // failure or cancellation, and this is reported on every closing.
                        Log.i(LOG_TAG, "run: 设置壁纸失败或取消");
                        EventBus.getDefault().post(new WallpaperSetEvent(false));
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("wallpaper_state","设置失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Analytics.getInstance(context).trackEvent("table_wallpaper",jsonObject);
                    }

                }
            }, 700);
        }

        /**
         * Draws at (0,0) with no scaling. Does nothing before onSurfaceCreated or after
         * onSurfaceDestroyed, when surfaceHolder is null, or without a bitmap.
         */
        public void drawWallpaper(Bitmap bitmap) {
            if (surfaceHolder != null && bitmap != null) {
                Canvas canvas = surfaceHolder.lockCanvas();
                canvas.drawBitmap(bitmap, 0, 0, null);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }


        /**
         * Sends the success and launch analytics, then sets the flag that keeps this method from
         * running again.
         */
        private void saveSuccessState() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("wallpaper_state", "设置成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Analytics.getInstance(context).trackEvent("table_wallpaper", jsonObject);

            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("launch_state", "开启");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Analytics.getInstance(context).trackEvent("table_wallpaper_launch", jsonObject2);
            stateHelper.setWallpaperSet(true);
        }

        /**
         * drawable转bitmap. Null for no drawable; a drawable without its own size is drawn at the
         * screen's size.
         */
        private Bitmap toBitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            }
            // A BitmapDrawable already holds a bitmap, which is returned without drawing a new
            // one.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Example: a plain color drawable reports no intrinsic size (-1). On a 1080x2400
            // screen it is rendered into a 1080x2400 ARGB_8888 bitmap, about 10.4 MB at 4 bytes
            // per pixel.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : metrics.widthPixels;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : metrics.heightPixels;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Bounds must be set before draw; otherwise the drawable paints into its default empty
            // bounds.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }

    }

    /**
     * Lets other code in the app repaint a running engine by broadcasting the action
     * LIVE_WALLPAPER_CLASS_NAME with a file path in the wallpaper_path extra.
     */
    class WallpaperChangeReceiver extends BroadcastReceiver {

        WallpaperEngine engine;

        public WallpaperChangeReceiver(WallpaperEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Decoding runs on the main thread, since the receiver was registered without a
            // handler. A file that gives no image yields null, which drawWallpaper ignores.
            final Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("wallpaper_path"));
            if (engine != null) {
                engine.drawWallpaper(bitmap);
            }
        }
    }


}
