// Stand-in for AdMob, an ad service: the status handed to the initialisation listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
