/*
 * Turns a request code into one permission name by subtracting PRVI_KOD and indexing PERMISIJE,
 * then either checks that permission against the activity or asks the user for it under the same
 * code. The public entry points each fix one code or open the app's settings page, so callers
 * never index the array themselves.
 */
package com.drabefen.virtualpetgames;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests the runtime permissions of the Unity activity. The request codes are 2000
 * external storage, 2001 microphone and 2002 camera; the answer to a request arrives in the
 * activity's onRequestPermissionsResult.
 */
public class UserPermisionsHelper {

    private static final int PRVI_KOD = 2000;
    /**
     * The order must follow the codes because index = code - PRVI_KOD, so 2001 - 2000 = 1 picks
     * RECORD_AUDIO; a new permission goes at the end with the next code.
     */
    private static final String[] PERMISIJE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 2000
            Manifest.permission.RECORD_AUDIO,           // 2001
            Manifest.permission.CAMERA                  // 2002
    };

    private final Activity activity;

    public UserPermisionsHelper(Activity activity)
    {
        this.activity = activity;
    }

    public boolean CheckIfUserPermmisionGranted(int requestCode)
    {
        // A code below 2000 or above 2002 gives an index outside the array and throws
        // ArrayIndexOutOfBoundsException.
        return ContextCompat.checkSelfPermission(activity, PERMISIJE[requestCode - PRVI_KOD]) == PackageManager.PERMISSION_GRANTED;
    }

    public void RequestUserPermission(int requestCode)
    {
        // The code is passed through unchanged, so onRequestPermissionsResult can tell the three
        // requests apart; this returns before the user answers.
        ActivityCompat.requestPermissions(activity, new String[]{PERMISIJE[requestCode - PRVI_KOD]}, requestCode);
    }

    public void PozoviPermisijuExternalStorage(String nebitno)
    {
        RequestUserPermission(2000);
    }

    public void PozoviPermisijuMicrophone(String nebitno)
    {
        RequestUserPermission(2001);
    }

    public void PozoviPermisijuCamera(String nebitno)
    {
        RequestUserPermission(2002);
    }

    public void GoToSettingsMicrophone(String nebitno)
    {
        OtvoriPodesavanjaAplikacije();
    }

    public void GoToSettingsExternalStorage(String nebitno)
    {
        OtvoriPodesavanjaAplikacije();
    }

    // The app's page in the system settings, where a refused permission can be granted.
    private void OtvoriPodesavanjaAplikacije()
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
