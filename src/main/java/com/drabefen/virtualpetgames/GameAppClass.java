/*
 * Application subclass that starts the Flurry analytics agent when the process is created, with
 * verbose logging, capture of uncaught exceptions and a ten-second session continuation window,
 * using UnityPlayerActivity's key.
 */
package com.drabefen.virtualpetgames;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class GameAppClass extends Application
{
    Activity     actForAdvertisingId = null;
    String gPlayServicesUserId = "";

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.i("Unity", "ON CREATEFLURRY: ");
        new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true).withContinueSessionMillis(10000).withLogLevel(Log.VERBOSE).build(this, UnityPlayerActivity.MY_FLURRY_APIKEY);
    }
}
