/*
 * Shared helpers that every test class extends: they build the activity through its full start,
 * move Robolectric's main looper, and read log tags back as lists.
 */
package com.drabefen.virtualpetgames;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does and reads back what the Unity game and the logs were sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static UnityPlayerActivity start() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Runs the tasks posted during startup, such as the ad stubs' loads, so tests begin with
        // ads ready.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the looper clock, also running tasks posted with a delay up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Messages of one log tag, in order; UnitySendMessage holds "object method argument". */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        // Robolectric keeps the logs for the whole test, so each call returns everything logged so
        // far, not just what is new.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> unity() {
        return log("UnitySendMessage");
    }
}
