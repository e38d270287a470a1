/*
 * Checks how the activity reports microphone and storage permissions to the game: a granted one is
 * reported at once, a missing one is requested under UserPermisionsHelper's codes and the answer
 * is reported when it comes, and the settings route opens this app's page.
 */
package com.drabefen.virtualpetgames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class PermissionsTest extends AppTestBase {

    @Test
    public void grantedMicrophoneIsReportedAtOnce() {
        UnityPlayerActivity activity = start();
        // Granting on the shadow application makes the permission check succeed without any
        // dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        activity.PokrenutUnityPrvaScena("Pocetak");

        assertEquals(List.of("Komunikacija ImaPermisiju microphone"), unity());
    }

    @Test
    public void microphoneNotGrantedIsRequestedAndTheRefusalReported() {
        UnityPlayerActivity activity = start();

        activity.PokrenutUnityPrvaScena("Pocetak");

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Nothing reaches the game until the answer arrives.
        assertEquals(List.of(), unity());

        // Robolectric never answers a request, so the test delivers the refusal itself with the
        // request's own code.
        activity.onRequestPermissionsResult(2001, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("Komunikacija NemaPermisiju microphone"), unity());
    }

    @Test
    public void grantedStorageIsReportedAtOnce() {
        UnityPlayerActivity activity = start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.ProveriPermisijuExternalStorage("aaa");

        assertEquals(List.of("Komunikacija ImaPermisiju writeExternal"), unity());
    }

    @Test
    public void goToSettingsOpensThisAppsSettingsPage() {
        UnityPlayerActivity activity = start();

        activity.RazneFunkcije("GoToSettingsMicrophone");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The data is package: followed by the app's package name.
        assertEquals("package:com.drabefen.virtualpetgames", started.getDataString());
    }
}
