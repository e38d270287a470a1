/*
 * Drives the activity's interstitial and rewarded-video paths against the ad stubs, which finish a
 * load on a later main-looper pass and close a shown ad one pass after opening it. Tests therefore
 * call idle() or idleFor() between steps so that loads and closes happen, then read the game's
 * messages in order. Ad objects are reached by reflection through the activity's private
 * interstitialHelper field.
 */
package com.drabefen.virtualpetgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class AdsTest extends AppTestBase {

    /**
     * Sent as soon as Reklame shows an interstitial, before the ad closes.
     */
    private static final String SHOWN = "Komunikacija PrikazaoInterstitialReklamu nevazno";
    /**
     * Sent when Reklame shows no interstitial, as for a premium user or when no ad is loaded.
     */
    private static final String OTHERS = "Komunikacija PrikaziOstaleReklame sss";

    /** The listener the helper gave one of its interstitials, as the ad service holds it. */
    private static AdListener listenerOf(UnityPlayerActivity activity, String ad) {
        // Depends on the private field names interstitialHelper, the ad field and the stub's
        // listener; renaming any of them makes this fail at run time, not at compile time.
        Object helper = ReflectionHelpers.getField(activity, "interstitialHelper");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(helper, ad), "listener");
    }

    @Test
    public void premiumIsKeptAndTheNextStartLoadsNoInterstitials() {
        UnityPlayerActivity activity = start();
        activity.SetPremiumMode("kupljeno");
        assertTrue(activity.isAppPremium());

        // A new activity instance still sees premium, so the state outlives the activity; with it
        // no interstitial was loaded and Reklame only sends OTHERS.
        UnityPlayerActivity next = start();
        next.Reklame("Meni");

        assertEquals(List.of(OTHERS), unity());
    }

    @Test
    public void aLoadedInterstitialIsShownOnceAtATimeThenTheNextOneIsLoaded() {
        UnityPlayerActivity activity = start();

        activity.Reklame("Meni");
        assertEquals(List.of(SHOWN), unity());
        // While the first ad is still open, a second call sends nothing, not even OTHERS.
        activity.Reklame("Meni");
        assertEquals(List.of(SHOWN), unity());

        // idle() runs the posted close and any task it schedules that is already due, yet the call
        // after it still sends nothing.
        idle();
        activity.Reklame("Meni");
        assertEquals(List.of(SHOWN), unity());

        // The second SHOWN arrives only after 500 ms of looper time, with no new call; idle() runs
        // only tasks already due, so the clock has to advance here.
        idleFor(500);
        assertEquals(List.of(SHOWN, SHOWN), unity());
        // The stored time must be within a second of now.
        long closed = PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong("KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD", 0);
        assertTrue(System.currentTimeMillis() - closed < 1000);

        activity.Reklame("Meni");
        assertEquals(List.of(SHOWN, SHOWN, SHOWN), unity());
    }

    @Test
    public void theChurnAdIsReportedWhenLoadedAndShownOnAChurnLocation() {
        UnityPlayerActivity activity = start();

        // The churn ad reports to the game once its load completes on idle().
        activity.UcitajReklamuZaChurnUsera("Povratak");
        idle();
        assertEquals(List.of("Komunikacija ChurnReklamaUcitana nevazno"), unity());

        // The _churn suffix picks the loaded churn ad; its opening is logged and SHOWN is the
        // second game message.
        activity.Reklame("Povratak_churn");
        assertTrue(log("Reklame").contains("----> Ad mob churn opened"));
        assertEquals(SHOWN, unity().get(1));
    }

    @Test
    public void reklameRoutesByLocation() {
        UnityPlayerActivity activity = start();

        // With no churn ad loaded, a _churn location falls back to the main ad.
        activity.Reklame("Povratak_churn");
        assertTrue(log("Reklame").contains("----> Ad mob opened"));
        idle();
        // Lets the main ad close and its delayed follow-up finish; otherwise the next call would
        // be ignored while an ad is open.
        idleFor(500);

        activity.Reklame("KrajMiniIgrice_Pecanje");
        // A KrajMiniIgrice_ location uses the mini-games ad.
        assertTrue(log("Reklame").contains("----> Ad mob opened mini games"));
    }

    @Test
    public void aChurnLocationWithNoAdReadyReloadsTheMainAd() {
        UnityPlayerActivity activity = start();
        Object helper = ReflectionHelpers.getField(activity, "interstitialHelper");
        // The main ad as it stands after a failed load.
        ReflectionHelpers.setField(helper, "ad_mob_interstitialAd", new InterstitialAd(activity));

        // Neither the churn ad nor the unloaded main ad is ready, so the game gets OTHERS and the
        // main ad is loaded again; idle() completes that load and the Meni call shows it.
        activity.Reklame("Povratak_churn");
        idle();
        activity.Reklame("Meni");

        assertEquals(List.of(OTHERS, SHOWN), unity());
    }

    @Test
    public void theRewardedVideoPlaysThroughToTheRewardAndTheNextIsLoaded() {
        UnityPlayerActivity activity = start();

        // The video plays through inside show(): the game is muted and told of the reward, and the
        // check right after finds no video because the shown one is used up.
        activity.PustiVideoReklame("Prodavnica");
        activity.ProveraVideoReklama("Prodavnica");
        assertEquals(List.of("Komunikacija UgasiZvukZaVideoReklame sss",
                "Komunikacija OdgledaoVideoReklame AdMobVideo",
                "Komunikacija ProverioVideoReklame nema"), unity());

        // idle() runs the posted close, which turns the sound back on, and the reload, so the next
        // check answers ima.
        idle();
        activity.ProveraVideoReklama("Prodavnica");
        assertEquals(List.of("Komunikacija UpaliZvukZaVideoReklame sss",
                "Komunikacija ProverioVideoReklame ima"), unity().subList(3, 5));
    }

    @Test
    public void anAdClickIsLoggedUnderItsLocation() {
        UnityPlayerActivity activity = start();
        activity.UcitajReklamuZaChurnUsera("Povratak");
        activity.Reklame("Meni");

        // The stubs never click, so the test calls the click callback itself; each ad logs its
        // location under the Unity tag, Meni for the main ad and churn for the churn ad.
        listenerOf(activity, "ad_mob_interstitialAd").onAdLeftApplication();
        listenerOf(activity, "ad_mob_churn_interstitialAd").onAdLeftApplication();

        assertEquals(List.of("KlikNaAdMobReklamu_Meni", "KlikNaAdMobReklamu_churn"),
                log("Unity").stream().filter(m -> m.startsWith("KlikNaAdMobReklamu_")).toList());
    }
}
