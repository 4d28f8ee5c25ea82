/*
 * Boots the app under Robolectric with a chosen folder as external storage. It can click one home
 * button and start the screen that button launches. It then lets the app run for about three
 * seconds, prints every visible text, and saves a PNG of the window to target/screen.png.
 */
package com.dalvovik.zalmelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric hosts the app. Run as
 * mvn -q test -Dtest=StartApp -Dsdcard=FOLDER [-Dopen=qq_file|qq_image|qq_head|qq_HDhead]
 * FOLDER is the phone's storage, holding tencent/...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dsdcard, the relative folder "sdcard" is used, resolved against the working
        // directory.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("sdcard", "sdcard")).toAbsolutePath());
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        String open = System.getProperty("open");
        if (open != null && !open.isEmpty()) {
            // The open value is looked up by reflection as a field of R.id, so it must match an id
            // name exactly, for example qq_file; an unknown name throws NoSuchFieldException and
            // the run fails.
            shown.findViewById(R.id.class.getField(open).getInt(null)).performClick();
            Intent next = shadowOf(shown).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The screen is built from the recorded intent itself, so it receives whatever that
            // intent carries.
            shown = Robolectric.buildActivity(screen, next).setup().get();
        }
        // Each of the 30 rounds advances the looper clock by 100 ms and also sleeps 100 ms of real
        // time, so both delayed posts and worker threads get about three seconds.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getSimpleName());
        printTexts(root);
        // The window is drawn into a bitmap of its own measured size; this relies on the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /**
     * The walk is depth-first and skips any view that is not VISIBLE, together with all its
     * children. Every TextView with non-empty text is printed, including subclasses such as
     * buttons.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
