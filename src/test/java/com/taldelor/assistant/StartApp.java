/*
 * Starts both stub servers, finds the launcher activity through the package manager, runs it
 * through Robolectric's lifecycle and paints its window into a PNG. Native graphics mode is what
 * makes the draw produce real pixels.
 */
package com.taldelor.assistant;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import stubs.server.PushGateway;
import stubs.server.ServiceServer;

/**
 * The start command (README): `mvn -B test -Dtest=StartApp` runs the app in Robolectric from the
 * launcher its manifest names, with the replacement servers up on 127.0.0.1, and saves the screen
 * it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The servers go up before the activity exists, so its first requests find them.
        ServiceServer.start();
        new PushGateway().start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is the one that gets built.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main-thread work posted during setup, so the capture shows its results.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // Ends drawable state transitions so the picture shows final states rather than a frame in
        // mid-animation.
        decor.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // This relative path resolves against the working directory the tests run in.
        File file = new File("target/start.png");
        Files.write(file.toPath(), png.toByteArray());
        System.out.println("START: " + launcher.getSimpleName() + " shown, screenshot " + file.getAbsolutePath());
    }
}
