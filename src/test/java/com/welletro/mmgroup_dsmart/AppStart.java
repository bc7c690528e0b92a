/*
 * Launches the app as the device would and saves a picture of where it ends up. The launcher
 * activity is found through the package manager rather than named, then the main looper is
 * advanced five seconds so a delayed start from the first screen can fire. TestStore.followStarted
 * builds the activity it started, a further second lets it settle, and its decor view is drawn
 * into a bitmap written as PNG.
 */
package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the host's part of launching the app. Starts the store stand-in, launches
 * the manifest's launcher activity, lets the splash run out, prints the activity reached and
 * writes its picture to target/screenshots/start.png. Run only when named: -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestStore.base();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An unchecked cast; it fails here if the launcher class is not an Activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // idleFor moves the looper's clock forward, so delayed posts within five seconds run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity reached = TestStore.followStarted(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = reached.getWindow().getDecorView();
        // The decor view's laid-out size; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // Creates target/screenshots when it does not exist yet, so the stream can open.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // compress returns false when the PNG could not be written, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Reached " + reached.getClass().getSimpleName() + "; picture: " + out.getPath());
    }
}
