/*
 * Resolves the manifest's launcher activity, starts it and gives background decodes about a second
 * to land. It then walks the visible view tree depth first, one line per view, and draws the decor
 * view into a bitmap. Native graphics mode makes that drawing produce real pixels rather than
 * empty ones.
 */
package com.ixlerel.dev18615.app792290;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: does the host's part under Robolectric. Starts the app's launcher
 * activity, prints what its screen shows and writes target/start-screen.png. Run it with
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher class comes from the manifest's launch intent, so changing the launcher
        // needs no edit here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the view tree is attached
        // and laid out before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Thumbnails decode off the main thread; give them a moment to arrive.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getTitle());
        print(root, "");

        // Sized to the laid-out decor view; ARGB_8888 keeps transparency in the PNG.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // The quality value of 100 is ignored for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void print(View view, String indent) {
        // Skips INVISIBLE and GONE views together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            line.append(image == null ? " (no image)"
                    : " image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level down indents two more spaces.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
