/*
 * Exercises the activity's non-ad jobs that the Unity game calls into: passing lifecycle, input
 * and system events to the UnityPlayer, analytics, the connectivity check, outgoing links, opening
 * other games, the download check and toasts. Each test starts the activity through AppTestBase,
 * sets Robolectric's shadow state such as networks and installed packages, makes the call and
 * reads back the log tags, started intents and toasts it produced. Started intents are removed as
 * they are read, so each test reads them once, through startedActivities or
 * getNextStartedActivity.
 */
package com.drabefen.virtualpetgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class ActivityJobsTest extends AppTestBase {

    private static final String OFFLINE = "No internet connection. Please connect to the internet.";

    /** Robolectric's Wi-Fi and mobile networks, named as on a device; only Wi-Fi may be up. */
    private static void network(Context context, boolean wifiUp) {
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Mobile is always disconnected, so wifiUp false leaves no network up at all, which
            // the offline tests rely on.
            boolean up = wifiUp && type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = ShadowNetworkInfo.newInstance(
                    up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // NetworkInfo has no public way to set the type name, so the field is written by
            // reflection with the names a device reports for these two types.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            // Setting a type again replaces its earlier entry, so one test can switch from online
            // to offline by calling this twice.
            connectivity.setNetworkInfo(type, info);
        }
    }

    private static void install(Context context, String packageName) {
        // Only a PackageInfo is registered, with no activities, so the package counts as installed
        // but has nothing to launch unless an activity and a MAIN/LAUNCHER filter are added, as
        // the OtvoriIgricu test does.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static void openEveryLink(UnityPlayerActivity activity) {
        // The call order fixes the order of the started intents that the link tests index into:
        // FollowUS is the fifth (index 4), Share the seventh and MailUS the eighth.
        activity.RateLink("x");
        activity.RateUS("x");
        activity.MoreGamesLink("x");
        activity.FaceLike("x");
        activity.FollowUS("x");
        activity.PrivacyLink("x");
        activity.Share("x");
        activity.MailUS("x");
    }

    /** The activities started so far, oldest first. */
    private static List<Intent> startedActivities(UnityPlayerActivity activity) {
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes and returns the newest remaining intent, so inserting
        // each at the front rebuilds the order they were started in; the loop ends on null when
        // none are left.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        return started;
    }

    @Test
    public void lifecycleReachesTheUnityPlayerAndTheAdHelper() {
        // setup() runs create, start and resume, so the UnityPlayer log must show each lifecycle
        // step the activity passed on, in order.
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        controller.pause().stop().destroy();

        assertEquals(List.of("start", "resume", "pause", "stop", "destroy"), log("UnityPlayer"));
        // After destroy the ad helper no longer has the activity, so Reklame sends nothing to the
        // game and only logs that.
        controller.get().Reklame("Meni");
        assertEquals(List.of(), unity());
        assertTrue(log("Reklame").contains("----> Activity instance for interstitial helper is null"));
    }

    @Test
    public void inputAndSystemEventsAreHandedToTheUnityPlayer() {
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // Drops the messages logged during startup, so the UnityPlayer list below holds only what
        // these calls pass on.
        ShadowLog.clear();

        // Back down, back up and a multi-character event are all injected into the player and
        // reported handled; back does not finish the activity, as the isFinishing check at the end
        // shows.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        controller.windowFocusChanged(false);
        activity.onLowMemory();
        // Only one of these two trim levels reaches the player as lowMemory, which together with
        // onLowMemory gives the two lowMemory entries expected below.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Intent notificationTap = new Intent(activity, UnityPlayerActivity.class).putExtra("notifikacija_id", 103);
        // A notification tap arriving as a new intent replaces the activity's intent, so getIntent
        // then carries its notifikacija_id of 103.
        controller.newIntent(notificationTap);

        assertEquals(List.of("injectEvent KeyEvent", "injectEvent KeyEvent", "injectEvent KeyEvent",
                "injectEvent MotionEvent", "injectEvent MotionEvent", "configurationChanged",
                "windowFocusChanged false", "lowMemory", "lowMemory"), log("UnityPlayer"));
        assertEquals(103, activity.getIntent().getIntExtra("notifikacija_id", 0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void flurryLogSendsTheTagToFirebaseWithSpacesAndColonsAsUnderscores() {
        UnityPlayerActivity activity = start();

        // Every space and colon becomes an underscore: "Shop: Open" gives Shop, an underscore for
        // the colon, one for the space, then Open, so "Shop__Open" is both the event name and its
        // ime_eventa parameter.
        activity.FlurryLog("Shop: Open");

        assertEquals(List.of("Shop__Open Bundle[{ime_eventa=Shop__Open}]"), log("FirebaseAnalytics"));
    }

    @Test
    public void connectivityIsReportedOnlineAndOffline() {
        UnityPlayerActivity activity = start();
        network(activity, true);
        activity.ProveriNet("x");
        assertTrue(activity.IsOnline());

        network(activity, false);
        activity.ProveriNet("x");
        assertFalse(activity.IsOnline());

        // ProveriNet answers through the game's Komunikacija object, ima when connected and nema
        // when not, in call order.
        assertEquals(List.of("Komunikacija ProverioNet ima", "Komunikacija ProverioNet nema"), unity());
    }

    @Test
    public void eachLinkStartsItsIntent() {
        UnityPlayerActivity activity = start();
        network(activity, true);

        openEveryLink(activity);

        List<Intent> started = startedActivities(activity);
        List<String> actions = new ArrayList<>();
        for (Intent intent : started) {
            // Strips the common prefix so the list compares the short action names.
            actions.add(intent.getAction().replace("android.intent.action.", ""));
        }
        // The six plain links each open a VIEW intent, while Share and MailUS wrap theirs in a
        // chooser.
        assertEquals(List.of("VIEW", "VIEW", "VIEW", "VIEW", "VIEW", "VIEW", "CHOOSER", "CHOOSER"), actions);
        assertEquals("https://twitter.com/ExampleStudio", started.get(4).getDataString());
        // The chooser keeps the send intent in EXTRA_INTENT; Share's is text/plain and MailUS's is
        // message/rfc822.
        assertEquals("text/plain", started.get(6).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
        assertEquals("message/rfc822", started.get(7).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
    }

    @Test
    public void offlineLinksShowTheToastAndStartNothingButRateLink() {
        UnityPlayerActivity activity = start();
        network(activity, false);

        openEveryLink(activity);

        // Eight calls give seven toasts, all with the offline text, and a single started intent:
        // this app's store page, which RateLink still opens without a network.
        assertEquals(7, ShadowToast.shownToastCount());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        List<Intent> started = startedActivities(activity);
        assertEquals(1, started.size());
        assertEquals("https://play.google.com/store/apps/details?id=com.drabefen.virtualpetgames",
                started.get(0).getDataString());
    }

    @Test
    public void otvoriIgricuLaunchesAnInstalledGameOrOpensItsStorePage() {
        UnityPlayerActivity activity = start();

        // Panda is not installed here, so its store page opens in the https form of the Play Store
        // link.
        activity.OtvoriIgricu("Panda");
        assertEquals("https://play.google.com/store/apps/details?id=com.mytalkingpanda.virtualpet",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // A name the activity does not know starts nothing and leaves the activity running.
        activity.OtvoriIgricu("Nepoznata");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        install(activity, "com.mycatemma.virtualpet");
        ComponentName launcher = new ComponentName("com.mycatemma.virtualpet", "com.mycatemma.virtualpet.Main");
        // The activity and its MAIN/LAUNCHER filter let the package manager resolve a launch
        // intent for the installed package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        activity.OtvoriIgricu("EmmaTheCat");
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        // Launching an installed game starts its launcher activity and finishes this one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startNewActivityWithoutALaunchableEntryOpensTheMarket() {
        UnityPlayerActivity activity = start();

        // For a package with no launch intent this opens the market: link rather than the https
        // page OtvoriIgricu used for Panda, and the activity keeps running.
        activity.startNewActivity("com.mytooth.virtualpet");

        assertEquals("market://details?id=com.mytooth.virtualpet",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void proveriDownloadReportsTheInstalledGamesInTheCodesOrder() {
        UnityPlayerActivity activity = start();
        install(activity, "com.kimmysuperstarcat.virtualpet");

        activity.ProveriDownload("x");

        // One letter per game in the activity's fixed order, i for installed and n for not; only
        // com.kimmysuperstarcat.virtualpet is installed and it is fourth, so the answer is nnninn.
        assertEquals(List.of("DownloadStrelice PodesiIkonice nnninn"), unity());
    }

    @Test
    public void toastujShowsALongToast() {
        UnityPlayerActivity activity = start();

        activity.Toastuj("Zdravo");

        assertEquals("Zdravo", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
