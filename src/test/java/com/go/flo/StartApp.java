package com.go.flo;

import android.app.Activity;
import android.content.Intent;

import com.go.flo.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: launches the manifest's launcher activity with the real App,
 * prints the activity it lands on and the texts on its screen, and writes a PNG of it.
 * Not part of the test run (see the pom); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = App.getInstance().getPackageManager().getLaunchIntentForPackage("com.go.flo");
        Activity activity = ScreenRun.follow(launcher);
        File png = new File("target/screen.png");
        ScreenRun.picture(activity, png);
        System.out.println("Activity: " + activity.getClass().getName());
        for (String text : ScreenRun.texts(activity)) {
            System.out.println("  " + text);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
