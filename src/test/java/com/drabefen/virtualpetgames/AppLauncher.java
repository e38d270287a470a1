/*
 * Runs the app's startup and one rewarded-video check with no assertions, so it passes unless
 * something throws, and its use is the log it prints.
 */
package com.drabefen.virtualpetgames;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric launches it from the manifest (GameAppClass, then
 * UnityPlayerActivity through create, start and resume), then the game asks whether a rewarded
 * video is ready. The Android log shows it all, with what the Unity game is sent. Run with:
 * mvn -B test -Dtest=AppLauncher -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Lets the ad initialisation and loads posted during startup finish before the check.
        shadowOf(Looper.getMainLooper()).idle();
        activity.ProveraVideoReklama("Pocetak");
    }
}
