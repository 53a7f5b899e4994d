/*
 * Runs the whole app start for a person to watch. It starts ApiServer, points the app's base
 * property at it, launches to the game screen and waits until an activity channel from the server
 * is stored. It then lays the window out at a fixed 720 by 1280, prints the visible view tree with
 * texts and bounds, and renders that tree into a PNG.
 */
package com.quavafen.luckyremove;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavafen.luckyremove.business.utils.LuckyCountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.ApiServer;
import unnamed.ConfigStore;

/**
 * The README's start command (not a test: run it by name): the server stand-in, then the app from the launcher to the
 * game screen; prints what the screen shows and saves it as a PNG (-Dstart.png, default target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String server = ApiServer.start();
        // This app uses its own property key, luckyremove.apiBase. It is set before launch so the
        // screens being launched already see it.
        System.setProperty("luckyremove.apiBase", server);
        System.out.println("server stand-in: " + server);
        Activity game = AppStart.launch();
        // An empty channel means no answer has been handled yet; await fails after 10 s.
        AppStart.await(() -> !ConfigStore.getActivityChannel(game).isEmpty());
        System.out.println("screen: " + game.getClass().getName() + ", lucky count " + LuckyCountUtils.count
                + ", activity channel " + ConfigStore.getActivityChannel(game));
        View screen = game.getWindow().getDecorView();
        // Measuring and laying out by hand gives the views real sizes, which the printed bounds
        // and the drawing need; EXACTLY forces the decor view to the full 720x1280.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        print(screen, "");
        // The bitmap matches the layout size, so the drawing covers all of it.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative default resolves against the working directory, whose target folder must
        // already exist or the stream fails.
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Returning here also skips the whole subtree of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are quoted, images marked and other views named only. For example, a TextView
        // showing AD prints as TextView "AD" at 0,0 size 100x40, with the position relative to its
        // parent.
        String what = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ImageView ? " (image)" : "";
        System.out.println(indent + view.getClass().getSimpleName() + what + " at " + view.getLeft() + "," + view.getTop()
                + " size " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
