/*
 * Starts the app the way the launcher would and reports where it ends up. launch follows the chain
 * of activities started by each one that finishes. The test then draws the remaining window's
 * decor view into a bitmap and writes it to a PNG file. collectTexts walks the visible view tree
 * and gathers its texts for printing. The fixed screen qualifiers and native graphics mode give
 * the decor a real size and real pixels. The paused choreographer keeps frames from running until
 * the looper clock is advanced.
 */
package com.dorlador.las_vegas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start command (README): starts the app from its launcher intent as a user would, saves the
 * screen it comes to as target/start-screen.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp {

    /** Starts the launcher intent and each activity a finishing one hands on to; returns the one that stays. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Frames run only as the clock moves, so the lobby's long counters don't spin the looper.
        ShadowChoreographer.setPaused(true);
        Activity activity;
        do {
            // The unchecked cast assumes that every intent in the chain names an activity class.
            // The class is loaded by the name in the intent's component.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Lets posted work, such as a splash delay, run for 200 ms before checking whether the
            // activity finished and what it started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            intent = shadowOf(activity).getNextStartedActivity();
        } while (activity.isFinishing() && intent != null);
        return activity;
    }

    static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped with all its children. Recursion stops there, so only
        // texts with every ancestor visible are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels add no lines to the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        View decor = screen.getWindow().getDecorView();
        // The decor size comes from the configured qualifiers. A width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new java.util.ArrayList<>();
        collectTexts(decor, texts);
        // Prints the screen's class name and the file path first, then each collected text
        // indented on its own line.
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", saved as " + png.getAbsolutePath());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }
}
