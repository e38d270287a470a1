// Stand-in for Firebase Analytics, whose package does not resolve here: each event's name and
// parameters are written to the Android log under the tag FirebaseAnalytics.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // Any name is logged here; Firebase rejects event names that hold characters other than
        // letters, digits and underscores.
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
