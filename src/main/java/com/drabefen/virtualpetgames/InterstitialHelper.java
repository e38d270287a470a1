/*
 * Manages AdMob ads for the Unity player activity: three interstitial slots (general, mini-game,
 * churn) and one rewarded video. Each slot is created, given a listener and loaded, then shown on
 * request. CallInterstitial picks a slot from substrings of the location string. When that slot
 * has nothing cached, it starts a reload and asks Unity's "Komunikacija" object to try other ads.
 * The interstitialShown flag, shared by all three listeners, blocks new interstitials from open
 * until shortly after close, and every change of it is reported to Unity. Activity lifecycle calls
 * go to the rewarded video and, once MobileAds initialization completes, to IronSource.
 */
package com.drabefen.virtualpetgames;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

/**
 * Expects loadVideoOnStart and loadInterstitialsOnStart to be called after construction; until
 * then the ad fields are null, so show requests fall back and video checks return false.
 */
public class InterstitialHelper {
    public static final String INTERSTITIAL_ON = "ChartboostInterstitial";
    private InterstitialAd ad_mob_interstitialAd, ad_mob_interstitialAd_MiniGames, ad_mob_churn_interstitialAd;
    private String AdMobBrojInterstitial = "YOUR_ADMOB_INTERSTITIAL_ID";
    private String AdMobBrojInterstitialMiniGames = "YOUR_ADMOB_MINIGAMES_INTERSTITIAL_ID";
    private String AdMobChurnBrojInterstitial = "YOUR_ADMOB_CHURN_INTERSTITIAL_ID";
    /**
     * When true, every interstitial request takes the fallback path even if an ad is cached.
     */
    Boolean skipAdMob = false;
    /**
     * When true, CheckVideoAds reports no video and PustiVideoReklame shows nothing.
     */
    Boolean skipAdMobVideo = false;
    private final String LOG_TAG = "Reklame";
    boolean logEnabled = false;
    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";

    /**
     * Thirty seconds in milliseconds, used to backdate the stored last-ad time at construction and
     * as the default when reading it.
     */
    private final long MIN_TIME_BETWEEN_ADS = 30000;

    /**
     * True from an interstitial's onAdOpened until 500 ms after its onAdClosed; while true,
     * CallInterstitial refuses to show anything.
     */
    public boolean interstitialShown = false;

    /**
     * Default shared preferences of the activity, holding the time of the last interstitial close.
     */
    SharedPreferences sp;

    static final String AdMobRewardedVideoID = "YOUR_ADMOB_REWARDED_VIDEO_ID";

    /**
     * Rewarded video instance; it stays null until InicijalizujVideoReklame runs, which is why the
     * video and lifecycle methods test it.
     */
    private RewardedVideoAd mAd;


    public UnityPlayerActivity activityInstance = null;
    /**
     * Set only by the MobileAds initialization callback; gates the IronSource lifecycle calls.
     */
    boolean inicijalizovaneReklame = false;

    /**
     * Location passed to the last CallInterstitial, reused when a general or mini-game ad reports
     * a click.
     */
    String lokacijaReklameZaLog = "";



    /**
     * Inicijalizacija helpera za reklame sa talimaticom da li da loguje detaljne informacije o svojim akcijama
     **/
    public InterstitialHelper(UnityPlayerActivity Instanca, boolean _LogaDetaljneInformacije) {
        // Assigned first so that the LogToConsole call just below already honours the caller's
        // choice.
        logEnabled = _LogaDetaljneInformacije;
        LogToConsole("----> Interstitial helper initialized");
        activityInstance = Instanca;
        interstitialShown = false;

        long currentTimeMillis = System.currentTimeMillis();
        sp = PreferenceManager.getDefaultSharedPreferences(Instanca);
        // Backdates the last-ad time by 30,100 ms; with the clock at 1,000,000 the stored value is
        // 969,900, so the first gap logged by CallInterstitial already exceeds
        // MIN_TIME_BETWEEN_ADS.
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTimeMillis - MIN_TIME_BETWEEN_ADS - 100).apply();
    }

    public AdRequest NapraviAdmobAdRequest()
    {   Log.i(LOG_TAG, "Pravi admob request: ");
        // Every load uses a fresh request with no extra targeting.
        return new AdRequest.Builder().build();
    }

    /**
     * Called with true by each interstitial's onAdOpened, and with false 500 ms after its
     * onAdClosed.
     */
    public void setInterstitialShown(boolean shown) {
        interstitialShown = shown;

        //Da li prikazali reklamu ili nije
        UnityPlayer.UnitySendMessage("Komunikacija", "PrikazaoInterstitialReklamu", "nevazno");

        //Kada se reklama zatvori saljem timestamp u ovaj shared preferences da znam kada sam poslednji put prikazao reklamu
        if (!shown) {
            // Only the close is timestamped, so the stored time marks when the last ad went away.
            long currentTimeMillis = System.currentTimeMillis();
            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTimeMillis).apply();
        }
    }

    public void loadVideoOnStart() {
        // Initialization finishes asynchronously; the rewarded video setup below runs at once,
        // without waiting for it.
        MobileAds.initialize(activityInstance, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                //Prvo cekamo da se inicijalizuju reklame
                inicijalizovaneReklame = true;
            }});

        InicijalizujVideoReklame();
    }

    /**
     * Load up interstitital objects (do the caching)
     */
    public void loadInterstitialsOnStart() {
        // Loads the general and mini-game slots only; the churn slot is loaded by
        // UcitajReklamuZaChurnUsera.
        loadGoogleAdmobInterstitial();
        loadGoogleAdmobInterstitialMiniGames();
    }


    //Admob interstitial reklame
    private void loadGoogleAdmobInterstitial() {
        // A new InterstitialAd is built on each load, so a shown ad is replaced rather than
        // reused; the listener is attached before loadAd is called.
        ad_mob_interstitialAd = new InterstitialAd(activityInstance);
        ad_mob_interstitialAd.setAdUnitId(AdMobBrojInterstitial);
        setListenersForAdMobInterstitial();

        AdRequest adRequestAdMob = NapraviAdmobAdRequest();
        ad_mob_interstitialAd.loadAd(adRequestAdMob);
    }
    private void setListenersForAdMobInterstitial()
    {
        ad_mob_interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                LogToConsole("----> Ad mob loaded");
            }

            @Override
            public void onAdOpened() {
                setInterstitialShown(true);
                LogToConsole("----> Ad mob opened");
            }


            @Override
            public void onAdClosed() {
                // The flag reset is posted 500 ms later on the current thread's looper, so
                // CallInterstitial calls made while the ad is dismissing are still refused.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                LogToConsole("----> Ad mob closed");
                // Reloads straight away so the next CallInterstitial can find a cached ad.
                loadGoogleAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failure is only logged; the next load starts when CallInterstitial finds this
                // slot empty.
                LogToConsole("----> Ad mob failed to load " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                LogToConsole("----> Ad mob onAdLeftApplication");
                if (activityInstance != null) {
                    //Flurry
                    activityInstance.FlurryLog("KlikNaAdMobReklamu_" + lokacijaReklameZaLog);
                }
            }
        });
    }

    //Admob interstitial reklame za mini igrice
    private void loadGoogleAdmobInterstitialMiniGames() {
        // Same build, listen and load sequence as the general slot, on the mini-game unit.
        ad_mob_interstitialAd_MiniGames = new InterstitialAd(activityInstance);
        ad_mob_interstitialAd_MiniGames.setAdUnitId(AdMobBrojInterstitialMiniGames);
        setListenersForAdMobInterstitialMiniGames();

        AdRequest adRequestAdMob = NapraviAdmobAdRequest();
        ad_mob_interstitialAd_MiniGames.loadAd(adRequestAdMob);
    }
    private void setListenersForAdMobInterstitialMiniGames()
    {
        ad_mob_interstitialAd_MiniGames.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                LogToConsole("----> Ad mob loaded MiniGames");
            }

            @Override
            public void onAdOpened() {
                setInterstitialShown(true);
                LogToConsole("----> Ad mob opened mini games");
            }


            @Override
            public void onAdClosed() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                LogToConsole("----> Ad mob closed mini games");
                // Reloads only the mini-game slot, so it refills independently of the general one.
                loadGoogleAdmobInterstitialMiniGames();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogToConsole("----> Ad mob failed to load mini games" + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                LogToConsole("----> Ad mob onAdLeftApplication mini games");
                if (activityInstance != null) {
                    //Flurry
                    activityInstance.FlurryLog("KlikNaAdMobReklamu_" + lokacijaReklameZaLog);
                }
            }
        });
    }

    public void UcitajReklamuZaChurnUsera(String lokacijaReklame){
        // Each call replaces the churn ad with a new instance, discarding any ad it had cached.
        ad_mob_churn_interstitialAd = new InterstitialAd(activityInstance);
        ad_mob_churn_interstitialAd.setAdUnitId(AdMobChurnBrojInterstitial);
        setListenersForAdMobChurnInterstitial();

        AdRequest adRequestAdMob = NapraviAdmobAdRequest();
        ad_mob_churn_interstitialAd.loadAd(adRequestAdMob);
    }

    private void setListenersForAdMobChurnInterstitial()
    {
        ad_mob_churn_interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                LogToConsole("----> Ad mob churn loaded");
                // This message is how Unity learns a churn ad is ready to be requested.
                UnityPlayer.UnitySendMessage("Komunikacija", "ChurnReklamaUcitana", "nevazno");
            }

            @Override
            public void onAdOpened() {
                setInterstitialShown(true);
                LogToConsole("----> Ad mob churn opened");
            }


            @Override
            public void onAdClosed() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                // Unlike the other slots, the churn ad is not reloaded on close; a new one needs
                // another UcitajReklamuZaChurnUsera call.
                LogToConsole("----> Ad mob churn closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogToConsole("----> Ad mob churn failed to load " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                LogToConsole("----> Ad mob churn onAdLeftApplication");
                if (activityInstance != null) {
                    //Flurry
                    activityInstance.FlurryLog("KlikNaAdMobReklamu_churn");
                }
            }
        });
    }

    public void CallInterstitial(Activity activity, String lokacijaReklamePoruka) {

        LogToConsole("----> Interstitial helper CallInterstitial called for location " + lokacijaReklamePoruka);


        // All three conditions must hold; otherwise the else branch logs the first one that
        // failed, in the order flag, helper activity, caller activity.
        if (!interstitialShown && activityInstance != null && activity != null) {

            long currentTimeMillis = System.currentTimeMillis();
            // Logs the milliseconds since the last close; if the key were absent, the default
            // would make the gap 30,100.
            LogToConsole("----> Difference is --->" + " between time last shown ad was shown and current time is: " +(currentTimeMillis - sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, (currentTimeMillis - MIN_TIME_BETWEEN_ADS - 100))));

            // Stored before showing so that a click the listener reports later carries this
            // location.
            lokacijaReklameZaLog = lokacijaReklamePoruka;
            // "churn" is tested first, so a location such as "churn_KrajMiniIgrice" goes to the
            // churn branch, not the mini-game one.
            if (lokacijaReklameZaLog.contains("churn")) {
                //Ako je u akciji churn reklama
                // Ako je admob inicijalizovan i ako ima interstitial za prikazivanje
                if (ad_mob_churn_interstitialAd != null && ad_mob_churn_interstitialAd.isLoaded() && !skipAdMob) {
                    ad_mob_churn_interstitialAd.show();
                } else {

                    //Pokusavam da prikazem obicnu admob reklamu
                    if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded() && !skipAdMob) {
                        ad_mob_interstitialAd.show();
                    } else {
                        // Only the general slot is reloaded here; the churn slot is left as it is,
                        // and Unity is asked to try other ad sources.
                        loadGoogleAdmobInterstitial();
                        UnityPlayer.UnitySendMessage("Komunikacija", "PrikaziOstaleReklame", "sss");
                    }
                }
            } else if (lokacijaReklameZaLog.contains("KrajMiniIgrice")) {
                // Ako je admob inicijalizovan i ako ima interstitial za prikazivanje
                if (ad_mob_interstitialAd_MiniGames != null && ad_mob_interstitialAd_MiniGames.isLoaded() && !skipAdMob) {
                    // Used only for locations containing "KrajMiniIgrice" and not "churn".
                    ad_mob_interstitialAd_MiniGames.show();
                } else {
                    //Pokusavam da loadujem mini igrice
                    loadGoogleAdmobInterstitialMiniGames();
                    // PrikaziOstaleReklame is the fallback for every empty slot; the "sss"
                    // argument carries no data.
                    UnityPlayer.UnitySendMessage("Komunikacija", "PrikaziOstaleReklame", "sss");
                }
            } else {
                // Ako je admob inicijalizovan i ako ima interstitial za prikazivanje
                if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded() && !skipAdMob) {
                    // Every location matching neither substring uses the general slot.
                    ad_mob_interstitialAd.show();
                } else {
                    //Pokusavam da loadujem admob reklamu
                    loadGoogleAdmobInterstitial();
                    //Pokusavam da prikazem neke druge reklame
                    UnityPlayer.UnitySendMessage("Komunikacija", "PrikaziOstaleReklame", "sss");
                }
            }
        } else {
            LogToConsole("----> Interstitial helper can't show interstitial");
            if (interstitialShown) {
                LogToConsole("----> Interstitial is allready shown");
            } else if (activityInstance == null) {
                LogToConsole("----> Activity instance for interstitial helper is null");
            } else if (activity == null) {
                LogToConsole("----> Activity for presenting interstitial helper is null");
            }
        }
    }


    //---------------------- VIDEO --------------

    void InicijalizujVideoReklame() {
        // Gets the rewarded video instance for this activity; the listener is set before the first
        // load at the end of this method.
        mAd = MobileAds.getRewardedVideoAdInstance(activityInstance);

        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                // Game sound is muted through Unity when playback starts and restored when the ad
                // closes.
                UnityPlayer.UnitySendMessage("Komunikacija", "UgasiZvukZaVideoReklame", "sss");
                LogToConsole("AdmobRewaredVideo onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                UnityPlayer.UnitySendMessage("Komunikacija", "UpaliZvukZaVideoReklame", "sss");
                // Reloads after each close so another video is ready for the next check.
                loadRewardedAdMObVideoAd();
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Unity is told the video earned its reward, tagged with the source "AdMobVideo".
                UnityPlayer.UnitySendMessage("Komunikacija", "OdgledaoVideoReklame", "AdMobVideo");
                LogToConsole("AdmobRewaredVideo onRewarded");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Failure is only logged; no new load is started from here.
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoCompleted() {
                LogToConsole("AdmobRewaredVideo onRewardedVideoCompleted");
            }
        });


        loadRewardedAdMObVideoAd();
    }

    private void loadRewardedAdMObVideoAd() {

        AdRequest adRequest = NapraviAdmobAdRequest();

        // With this API the ad unit id goes with each loadAd call rather than being set on the
        // instance.
        mAd.loadAd(AdMobRewardedVideoID, adRequest);
        LogToConsole("AdmobRewaredVideo loadRewardedAdMObVideoAd called");
    }


    public void ProveraVideoReklama(String lokacijaReklame) {
        // Answers Unity by message rather than by return value: "ima" when a video is ready,
        // "nema" otherwise.
        if (CheckVideoAds(lokacijaReklame)) {
            Log.i("VideoReklame", "ProverioVideoReklame - IMA ");
            UnityPlayer.UnitySendMessage("Komunikacija", "ProverioVideoReklame", "ima");
        } else {
            Log.i("VideoReklame", "ProverioVideoReklame - NEMA ");
            UnityPlayer.UnitySendMessage("Komunikacija", "ProverioVideoReklame", "nema");
        }
    }



    /**
     * Returns false when video setup has not run, no video is loaded, or skipAdMobVideo is set;
     * the location does not change the result.
     */
    public boolean CheckVideoAds(String lokacijaReklame) {
        boolean response = false;
        if(mAd == null)
        {
            return false;
        }

        if (mAd.isLoaded() && skipAdMobVideo == false) {
            response = true;
            Log.d("VideoReklame", "admobvideo is loaded");
        } else {
            response = false;
            Log.d("VideoReklame", "NEMA VIDEO REKLAME");
        }
        return response;
    }

    public void PustiVideoReklame(String lokacijaReklame) {
        if (mAd == null) {
            return;
        }
        // Same readiness test as CheckVideoAds; when it fails, nothing is shown and Unity is not
        // messaged.
        if (mAd.isLoaded() && skipAdMobVideo == false) {

            Log.i("VideoReklame", " Pusta video Reklame AD MOB");
            mAd.show();
        } else {
            Log.i("VideoReklame", " Nema video reklama ");
        }
    }


    /**
     * Nastavlja IronSource i video reklame
     */
    public void onResume() {
        // IronSource is resumed only once MobileAds initialization has reported completion.
        if (inicijalizovaneReklame) {
            IronSource.onResume(activityInstance);
        }

        if(mAd!= null )
        {
            // Resumes the rewarded video only after InicijalizujVideoReklame has created it.
            mAd.resume(activityInstance);
        }
    }

    /**
     * Pauzira IronSource i video reklame
     */
    public void onPause() {
        if (inicijalizovaneReklame) {
            // Mirrors onResume, so IronSource is paused only after initialization completed.
            IronSource.onPause(activityInstance);
        }

        if(mAd!= null )
        {
            mAd.pause(activityInstance);
        }
    }

    public void onStop() {
        if (inicijalizovaneReklame) {
        }
    }

    public void onStart() {
        if (inicijalizovaneReklame) {
            Log.i("Tester", "Chartboost.onStart");
        }
    }

    /**
     * Unistava video reklame i otpusta aktivnost
     */
    public void onDestroy() {
        LogToConsole("----> Interstitial helper onDestroy called");
        if (inicijalizovaneReklame) {
        }

        // Releases the rewarded video before dropping the activity reference; after this,
        // CallInterstitial refuses every request because activityInstance is null.
        if(mAd != null)
        {
            mAd.destroy(activityInstance);
        }

        activityInstance = null;
    }

    private void LogToConsole(String poruka) {
        // Written at warn level under the "Reklame" tag, and only when detailed logging was
        // requested at construction.
        if (logEnabled) Log.w(LOG_TAG, poruka);
    }

    public void SkloniChartBoost() {
    }
}
