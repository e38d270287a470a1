/*
 * Checks that the manifest's application and activity come up with Flurry running, the UnityPlayer
 * as the content view and a rewarded video ready.
 */
package com.drabefen.virtualpetgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void appComesUpFromTheManifestWithItsAdsReady() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameAppClass);
        assertTrue(FlurryAgent.isSessionActive());

        UnityPlayerActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);

        activity.ProveraVideoReklama("Pocetak");
        // The video is ready only because start() idled the looper and let the stub's load finish.
        assertEquals("Komunikacija ProverioVideoReklame ima", unity().get(0));
    }
}
