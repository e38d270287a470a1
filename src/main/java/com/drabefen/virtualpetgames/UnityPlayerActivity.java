/*
 * Hosts the UnityPlayer as the activity's whole content view and offers public methods for showing
 * ads, checking and requesting permissions, logging analytics events, opening store, social and
 * mail links, launching related apps and scheduling local notifications. onCreate has to run
 * first: it creates the UnityPlayer, the two helpers and the shared preferences that most later
 * calls depend on. UI work is posted with runOnUiThread, and answers go back to the game through
 * UnityPlayer.UnitySendMessage to the objects "Komunikacija" and "DownloadStrelice". The start,
 * resume, pause, stop and destroy callbacks go to both the UnityPlayer and the InterstitialHelper,
 * while input, memory and configuration callbacks go only to the UnityPlayer. Notifications are
 * broadcasts to MyReceiver set through AlarmManager and keyed by request codes 101 to 107, which
 * the cancel methods reuse.
 */
package com.drabefen.virtualpetgames;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {

    public static String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Log tag for the ad and premium messages; most other logging in this class uses the tag
     * "Unity".
     */
    private static final String TAG = "Reklame";
    private String LokacijaReklame = "Pocetak";
    private Boolean SkipujAdmob = false;
    private InterstitialHelper interstitialHelper;
    protected UnityPlayer mUnityPlayer;
    private UserPermisionsHelper userPermisionsHelper;
    private Context context;
    private boolean konektovan;
    /**
     * Key of the boolean premium flag in the default shared preferences; isAppPremium reads it and
     * SetPremiumMode writes it.
     */
    private final String PREMIUM_APP_PREFS_KEY = "PREMIUM_APP_PREFS_KEY";
    /**
     * Assigned in onCreate, so isAppPremium and SetPremiumMode throw a NullPointerException if
     * they are called before onCreate has run.
     */
    SharedPreferences sp;

    /**
     * Stores true under the premium key whatever mode holds, and apply() writes it in the
     * background. The shown code reads the flag only in onCreate, so the change decides which
     * loads start the next time the activity is created.
     */
    public void SetPremiumMode(String mode){
        sp.edit().putBoolean(PREMIUM_APP_PREFS_KEY, true).apply();
    }

    /**
     * Defaults to false when the key was never written, so a fresh install counts as not premium.
     */
    public boolean isAppPremium() {
        return sp.getBoolean(PREMIUM_APP_PREFS_KEY, false);
    }
    public UnityPlayerActivity() {
        konektovan = false;
    }

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // requestWindowFeature has to be called before any content view is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The UnityPlayer becomes the whole content view and takes focus, so key events reach it
        // first.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Kept for izbrisiNotifikaciju and CancelNotification, which read this field to reach
        // system services.
        context = this;
        userPermisionsHelper = new UserPermisionsHelper(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        interstitialHelper = new InterstitialHelper(this, true);
        // Has to be assigned before isAppPremium runs two lines below; moving it after that check
        // would throw.
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        // Video loading starts for every user, while interstitial loading starts only when the
        // premium flag is false.
        interstitialHelper.loadVideoOnStart();
        if(!isAppPremium()) {
            Log.i(TAG, " NIJE KUPLJENA IGRA UCITAJ REKLAME ");
            interstitialHelper.loadInterstitialsOnStart();
        }
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The null check covers a helper that was never assigned; the UnityPlayer is destroyed
        // before super.onDestroy.
        if (interstitialHelper != null) {
            interstitialHelper.onDestroy();
        }
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        // Pausing goes helper, activity, then UnityPlayer, and onResume runs the reverse order, so
        // the helper is the last to resume.
        interstitialHelper.onPause();
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();

        interstitialHelper.onResume();
    }

    @Override protected void onStart()
    {
        // Start follows the resume order (activity, UnityPlayer, helper), and onStop reverses it.
        super.onStart();
        mUnityPlayer.start();
        interstitialHelper.onStart();
    }

    @Override protected void onStop()
    {
        interstitialHelper.onStop();
        super.onStop();
        mUnityPlayer.stop();
    }

    /**
     * The ad entry points hop to the UI thread with runOnUiThread, so callers on other threads can
     * use them, and they pass the location string to the helper unchanged.
     */
    public void Reklame(final String location)
    {
        runOnUiThread(new Runnable() {
            @Override public void run()
            {
                interstitialHelper.CallInterstitial(UnityPlayerActivity.this, location);
            }
        });
    }

    public void UcitajReklamuZaChurnUsera(final String location){
        runOnUiThread(new Runnable() {
            @Override public void run()
            {
                interstitialHelper.UcitajReklamuZaChurnUsera(location);
            }
        });
    }

    public void ProveraVideoReklama(final String location)
    {
        // location is only logged; the helper always receives the fixed string "nebitno".
        Log.i(TAG, "ProveraVideoReklama " + location);
        runOnUiThread(new Runnable() {
            @Override public void run()
            {
                interstitialHelper.ProveraVideoReklama("nebitno");
            }
        });
    }

    public void PustiVideoReklame(final String location)
    {
        runOnUiThread(new Runnable() {
            @Override public void run()
            {
                interstitialHelper.PustiVideoReklame(location);
            }
        });
    }

    /**
     * OnemoguciResume, PodesiChatHead, SkloniChartboost and PokrenutUnity have empty bodies, so
     * calling them returns with no effect.
     */
    public void OnemoguciResume(String ime)
    {
    }
    public void PodesiChatHead(String ime)
    {
    }
    public void SkloniChartboost(String ime)
    {
    }
    public void PokrenutUnity(String ime)
    {
    }
    /**
     * The argument is ignored. The call runs the microphone check, which either starts a
     * permission request or at once sends ImaPermisiju with "microphone" to Komunikacija.
     */
    public void PokrenutUnityPrvaScena(String ime)
    {
        ProveriPermisijuMikrofon("aaaa");
    }

    /**
     * Dispatches on an exact, case-sensitive command name. Unknown names are ignored, and a null
     * ime throws a NullPointerException. The helper calls get constant arguments.
     * "ProveriPermisijuExternalStorage" instead goes to this class's own method, so a permission
     * that is already granted is reported to Unity.
     */
    public void RazneFunkcije(String ime)
    {
        if (ime.equals("PozoviPermisijuMicrophone"))
        {
            userPermisionsHelper.PozoviPermisijuMicrophone("nebitno");
        }
        else if (ime.equals("GoToSettingsMicrophone"))
        {
            Log.i("Unity", "dule glavna:  GoToSettingsMicrophone");
            userPermisionsHelper.GoToSettingsMicrophone("aaa");
        }
        else if (ime.equals("PozoviPermisijuExternalStorage"))
        {
            userPermisionsHelper.PozoviPermisijuExternalStorage("nebitno");
        }
        else if (ime.equals("GoToSettingsExternalStorage"))
        {
            userPermisionsHelper.GoToSettingsExternalStorage("aaa");
        }
        else if (ime.equals("ProveriPermisijuExternalStorage"))
        {
            ProveriPermisijuExternalStorage("aaa");
        }
        else if (ime.equals("PozoviPermisijuCamera"))
        {
            userPermisionsHelper.PozoviPermisijuCamera("nebitno");
        }
    }

    /**
     * Request code 2000 is paired here with the "writeExternal" message. If the helper's check
     * fails, a request is started and its answer later arrives in onRequestPermissionsResult;
     * otherwise Unity is told at once.
     */
    public void ProveriPermisijuExternalStorage(String Event)
    {
        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(2000))
        {
            userPermisionsHelper.RequestUserPermission(2000);
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "writeExternal");
        }
    }

    /**
     * Same pattern with request code 2001 and "microphone". When the request is answered,
     * onRequestPermissionsResult sends either ImaPermisiju or NemaPermisiju for this code.
     */
    public void ProveriPermisijuMikrofon(String Event)
    {
        if (!userPermisionsHelper.CheckIfUserPermmisionGranted(2001))
        {
            userPermisionsHelper.RequestUserPermission(2001);
        }
        else
        {
            UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "microphone");
        }
    }

    /**
     * Synchronous checks that return the helper's answer without requesting anything; Event is not
     * used.
     */
    public boolean CheckMicPermision(String Event) {
        return userPermisionsHelper.CheckIfUserPermmisionGranted(2001);
    }

    public boolean CheckExternalStoragePermision(String Event) {
        return userPermisionsHelper.CheckIfUserPermmisionGranted(2000);
    }


    /**
     * Both cases run the helper's check again instead of reading grantResults. For 2000 no message
     * goes to Unity; for 2001 the check chooses between ImaPermisiju and NemaPermisiju. Any other
     * request code matches no case and does nothing.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                     int[] grantResults)
    {
        Log.i("Unity", "dule glavna:  onRequestPermissionsResult " + requestCode + "  ---permisions: " + permissions + "-----grantres: " + grantResults);
        switch (requestCode)
        {
            case 2000:
            {
                userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode);
                return;
            }

            case 2001:
            {
                if (userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode))
                {
                    UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "microphone");
                }
                else
                {
                    UnityPlayer.UnitySendMessage("Komunikacija", "NemaPermisiju", "microphone");
                }
                return;
            }

        }
    }


    /**
     * Flurry gets the name exactly as passed, and only while a session is active. Firebase gets a
     * copy with spaces and colons replaced by underscores, also stored under "ime_eventa". For
     * example, "Level 1: start" reaches Firebase as "Level_1__start", because the colon and the
     * space after it each become one underscore.
     */
    public void FlurryLog(String logTag)
    {
        if (FlurryAgent.isSessionActive())
        {
            FlurryAgent.logEvent(logTag);
        }

        Log.i("Unity",logTag);
        logTag = logTag.replace(" ", "_");
        logTag = logTag.replace(":", "_");
        Bundle bundle = new Bundle();
        bundle.putString("ime_eventa", logTag);
        Log.i("Unity", "Loguj Flurry Dogadjaj android studio : " + logTag);

        // mFirebaseAnalytics is set in onCreate; the check skips Firebase when this runs before
        // that.
        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(logTag, bundle);
        }

    }

    /**
     * Unlike RateUS, this opens the store page without testing connectivity first; the intent is
     * started on the UI thread.
     */
    public void RateLink(String Slika)
    {
        Log.i("Unity", Slika);
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.drabefen.virtualpetgames");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(myAppLinkToMarket);
                }
            });
        }
        catch (Exception ignored) {

        }

    }

    /**
     * Pattern shared by the link methods below: log the argument, test IsOnline, then either start
     * a VIEW or SEND intent or show the no-connection toast. Exceptions raised while the try block
     * runs are swallowed.
     */
    public void MoreGamesLink(String Slika)
    {
        Log.i("Unity", Slika);
        try {
            if (IsOnline())
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(myAppLinkToMarket);
                    }
                });
            }
            else
            {
                Toastuj("No internet connection. Please connect to the internet.");
            }
        }
        catch (Exception ignored) {
        }
    }

    public void FaceLike(String Slika)
    {
        Log.i("Unity", Slika);
        try {
            if (IsOnline()) {
                String facebookUrl;
                // When the Facebook app package is installed, the page opens through the app's URL
                // scheme, otherwise through the web address. If starting that intent throws, the
                // inner catch tries the web address instead.
                if (!isPackageInstalled("com.facebook.katana", getApplicationContext()))
                {
                    facebookUrl = "https://www.facebook.com/pages/Example-Studio/000000000000000";
                }
                else
                {
                    facebookUrl = "fb://page/000000000000000";
                }

                try {

                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                }
                catch (Exception ignored1)
                {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    facebookIntent.setData(Uri.parse("https://www.facebook.com/pages/Example-Studio/000000000000000"));
                    startActivity(facebookIntent);
                }
            } else {
                Toastuj("No internet connection. Please connect to the internet.");
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Starts the intent on the calling thread, where the store and privacy links post theirs to
     * the UI thread.
     */
    public void FollowUS(String ImeFajla)
    {
        Log.i("Unity", ImeFajla);
        try {
            if (IsOnline()) {
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
                twitterIntent.setData(Uri.parse("https://twitter.com/ExampleStudio"));
                startActivity(twitterIntent);
            } else {
                    Toastuj("No internet connection. Please connect to the internet.");
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * poruka is not used. The shared text is always this app's store address, offered through a
     * chooser so the user picks the target app.
     */
    public void Share(String poruka) {

        try {
            if (IsOnline()) {
                Log.i("dule", "share");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String phrase = "https://play.google.com/store/apps/details?id=com.drabefen.virtualpetgames";
                shareIntent.putExtra(Intent.EXTRA_TEXT, phrase);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this game!");


                startActivity(Intent.createChooser(shareIntent, "Share"));
            } else {
                Toastuj("No internet connection. Please connect to the internet.");
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * The message/rfc822 type aims the chooser at apps that handle that MIME type. An
     * ActivityNotFoundException becomes a short toast, and any other exception falls to the outer
     * catch.
     */
    public void MailUS(String ImeFajla)
    {
        Log.i("Unity", ImeFajla);
        try {
            if (IsOnline())
            {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@studio.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Talking Kity Cat");
                i.putExtra(Intent.EXTRA_TEXT   , "");
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toastuj("No internet connection. Please connect to the internet.");
            }
        }
        catch (Exception ignored) {

        }
    }

    /**
     * Same store address as RateLink, but only when IsOnline reports a connection.
     */
    public void RateUS(String ImeFajla)
    {
        Log.i("Unity", ImeFajla);
        try {
            if (IsOnline())
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.drabefen.virtualpetgames");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(myAppLinkToMarket);
                    }
                });
            }
            else
            {
            Toastuj("No internet connection. Please connect to the internet.");
            }

        }
        catch (Exception ignored) {

        }
    }

    public void PrivacyLink(String ImeFajla)
    {
        Log.i("Unity", ImeFajla);
        try {
            if (IsOnline())
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = Uri.parse("https://studio.example/privacy-policy-for-free-apps/");
                        Intent privacyPolicyLink = new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(privacyPolicyLink);
                    }
                });
            }
            else
            {
                Toastuj("No internet connection. Please connect to the internet.");
            }

        }
        catch (Exception ignored) {

        }
    }


    /**
     * Each known game name maps to one package. An installed package is launched through
     * startNewActivity, which also finishes this activity; a missing one opens its store page over
     * https. Matching is exact and case-sensitive, an unknown name does nothing, and a null name
     * throws on the UI thread.
     */
    public void OtvoriIgricu(final String ImeIgrice)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (ImeIgrice.equals("LadyDog")) {
                    if (isPackageInstalled("com.mytalkingladydog.virtualpet", getApplicationContext())) {
                        startNewActivity("com.mytalkingladydog.virtualpet");
                    } else {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mytalkingladydog.virtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("Panda")) {
                    if (isPackageInstalled("com.mytalkingpanda.virtualpet", getApplicationContext())) {
                        startNewActivity("com.mytalkingpanda.virtualpet");

                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mytalkingpanda.virtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("Elly")) {
                    if (isPackageInstalled("com.mytalkingelephant.virtualpet", getApplicationContext())) {
                        startNewActivity("com.mytalkingelephant.virtualpet");

                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mytalkingelephant.virtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("Pinokio")) {
                    if (isPackageInstalled("com.mytalkingpinocchio.virtualpet", getApplicationContext())) {
                        startNewActivity("com.mytalkingpinocchio.virtualpet");
                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mytalkingpinocchio.virtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("Kuce")) {
                    if (isPackageInstalled("com.mytalkingdogvirtualpet.puppygames", getApplicationContext())) {
                        startNewActivity("com.mytalkingdogvirtualpet.puppygames");
                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mytalkingdogvirtualpet.puppygames");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("MyTalkingDog2")) {
                    if (isPackageInstalled("com.myvirtualpetgames.mytalkingdog2", getApplicationContext())) {
                        startNewActivity("com.myvirtualpetgames.mytalkingdog2");
                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.myvirtualpetgames.mytalkingdog2");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("EmmaTheCat")) {
                    if (isPackageInstalled("com.mycatemma.virtualpet", getApplicationContext())) {
                        startNewActivity("com.mycatemma.virtualpet");
                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mycatemma.virtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("MyTooth")) {
                    if (isPackageInstalled("com.mytooth.virtualpet", getApplicationContext())) {
                        startNewActivity("com.mytooth.virtualpet");
                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mytooth.virtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("MashaTheDog")) {
                    if (isPackageInstalled("com.mashathedog.myvirtualpet", getApplicationContext())) {
                        startNewActivity("com.mashathedog.myvirtualpet");
                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mashathedog.myvirtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("OscarTheCat")) {
                    if (isPackageInstalled("com.oscarthecat.myvirtualpet", getApplicationContext())) {
                        startNewActivity("com.oscarthecat.myvirtualpet");
                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.oscarthecat.myvirtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("PregnantEmma")) {
                    if (isPackageInstalled("com.pregnantcatemma.virtualpet", getApplicationContext())) {
                        startNewActivity("com.pregnantcatemma.virtualpet");
                    } else {

                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pregnantcatemma.virtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("EmmaGardener")) {
                    if (isPackageInstalled("com.emmathegardener.flowergardengames", getApplicationContext())) {
                        startNewActivity("com.emmathegardener.flowergardengames");
                    } else {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.emmathegardener.flowergardengames");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                } else if (ImeIgrice.equals("Kimmy")) {
                    if (isPackageInstalled("com.kimmysuperstarcat.virtualpet", getApplicationContext())) {
                        startNewActivity("com.kimmysuperstarcat.virtualpet");
                    } else {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.kimmysuperstarcat.virtualpet");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                }
            }
        });
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity, so even
     * an installed app without one ends up at the store through the market scheme. NEW_TASK starts
     * the app in its own task, and CLEAR_TOP removes activities above an existing instance.
     * finish() closes this activity only on the launch path.
     */
    public void startNewActivity(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            finish();
        } else {
            // No launch intent, open the store page instead
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        }
    }

    /**
     * Builds a six-character string with one letter per fixed package, in the order checked below:
     * "i" when installed, "n" otherwise. If only the first and third packages are present, the
     * result is "ininnn". Position is the only thing that ties a letter to a package, so
     * reordering or inserting checks changes the meaning of every later letter.
     */
    public void ProveriDownload(String ImeFajla)
    {
        String poruka = "";
        if (isPackageInstalled("com.pregnantcatemma.virtualpet", getApplicationContext()))
        {
            poruka += "i";
        }
        else
        {
            poruka += "n";
        }

        if (isPackageInstalled("com.emmathegardener.flowergardengames", getApplicationContext()))
        {
            poruka += "i";
        }
        else
        {
            poruka += "n";
        }
        if (isPackageInstalled("com.mycatemma.virtualpet", getApplicationContext()))
        {
            poruka += "i";
        }
        else
        {
            poruka += "n";
        }
        if (isPackageInstalled("com.kimmysuperstarcat.virtualpet", getApplicationContext()))
        {
            poruka += "i";
        }
        else
        {
            poruka += "n";
        }
        if (isPackageInstalled("com.mashathedog.myvirtualpet", getApplicationContext()))
        {
            poruka += "i";
        }
        else
        {
            poruka += "n";
        }
        if (isPackageInstalled("com.oscarthecat.myvirtualpet", getApplicationContext()))
        {
            poruka += "i";
        }
        else
        {
            poruka += "n";
        }
        Log.i("Unity", "instalirane su: " + poruka);
        UnityPlayer.UnitySendMessage("DownloadStrelice", "PodesiIkonice", poruka);
    }

    /**
     * Schedules a one-shot broadcast to MyReceiver that carries poruka and id 101. vremeDosle
     * counts seconds from now, so 60 gives now plus 60000 ms. 1000 * vremeDosle is int arithmetic,
     * so values above 2147483 overflow before they are added to the long clock. Because
     * AlarmManager.set replaces an alarm already set for a matching PendingIntent, calling this
     * again reschedules instead of adding a second alarm.
     */
    public void NotifDressUp(String poruka, int vremeDosle)
    {

        Intent intent = new Intent(this, MyReceiver.class);
        intent.putExtra(MyReceiver.SUBJECT_KEY, poruka);
        int tekuciId = 101;
        intent.putExtra(MyReceiver.ID_KEY, tekuciId);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, tekuciId, intent, 0);

        alarmManager.set(AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + (1000 * vremeDosle), pendingIntent);

        Log.i("Unity", "Notif Dress UP je --->" + poruka.toString() + " za vreme " + vremeDosle + " id je: " + " subject_key");
    }

    /**
     * Same scheduling as NotifDressUp with id 102. Each Notif method uses its own id, from 101 to
     * 107, and BrisiSveNotifikacije depends on that set.
     */
    public void NotifKupatilo(String poruka, int vremeDosle)
    {
        Intent intent = new Intent(this, MyReceiver.class);
        intent.putExtra(MyReceiver.SUBJECT_KEY, poruka);
        int tekuciId = 102;
        intent.putExtra(MyReceiver.ID_KEY, tekuciId);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, tekuciId, intent, 0);

        alarmManager.set(AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + (1000 * vremeDosle), pendingIntent);

        Log.i("Unity", "Notif Kupatilo je --->" + poruka.toString() + " za vreme " + vremeDosle + " id je: " + " subject_key");

    }

    public void NotifSpavacaSobaDaSpava(String poruka, int vremeDosle)
    {
        Intent intent = new Intent(this, MyReceiver.class);
        intent.putExtra(MyReceiver.SUBJECT_KEY, poruka);
        int tekuciId = 103;
        intent.putExtra(MyReceiver.ID_KEY, tekuciId);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, tekuciId, intent, 0);

        alarmManager.set(AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + (1000 * vremeDosle), pendingIntent);

        Log.i("Unity", "Notif SpavacaSobaDaSpava je --->" + poruka.toString() + " za vreme " + vremeDosle + " id je: " + " subject_key");

    }

    /**
     * Id 104, separate from the sleep notification's 103, so the two can be pending at the same
     * time.
     */
    public void NotifSpavacaSobaDaUstane(String poruka, int vremeDosle)
    {
        Intent intent = new Intent(this, MyReceiver.class);
        intent.putExtra(MyReceiver.SUBJECT_KEY, poruka);
        int tekuciId = 104;
        intent.putExtra(MyReceiver.ID_KEY, tekuciId);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, tekuciId, intent, 0);

        alarmManager.set(AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + (1000 * vremeDosle), pendingIntent);

        Log.i("Unity", "Notif SpavacaSobaDaUstane je --->" + poruka.toString() + " za vreme " + vremeDosle + " id je: " + " subject_key");

    }

    public void NotifSobaZaIgru(String poruka, int vremeDosle)
    {
        Intent intent = new Intent(this, MyReceiver.class);
        intent.putExtra(MyReceiver.SUBJECT_KEY, poruka);
        int tekuciId = 105;
        intent.putExtra(MyReceiver.ID_KEY, tekuciId);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, tekuciId, intent, 0);

        alarmManager.set(AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + (1000 * vremeDosle), pendingIntent);

        Log.i("Unity", "Notif SobaZaIgru je --->" + poruka.toString() + " za vreme " + vremeDosle + " id je: " + " subject_key");

    }

    public void NotifKuhinja(String poruka, int vremeDosle)
    {
        Intent intent = new Intent(this, MyReceiver.class);
        intent.putExtra(MyReceiver.SUBJECT_KEY, poruka);
        int tekuciId = 106;
        intent.putExtra(MyReceiver.ID_KEY, tekuciId);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, tekuciId, intent, 0);

        alarmManager.set(AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + (1000 * vremeDosle), pendingIntent);

        Log.i("Unity", "Notif Kuhinja je --->" + poruka.toString() + " za vreme " + vremeDosle + " id je: " + " subject_key");

    }

    public void NotifzaNekolikoDana(String poruka)
    {
        Intent intent = new Intent(this, MyReceiver.class);
        intent.putExtra(MyReceiver.SUBJECT_KEY, poruka);
        int tekuciId = 107;
        intent.putExtra(MyReceiver.ID_KEY, tekuciId);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, tekuciId, intent, 0);

        // Fixed delay instead of a parameter: 24 * 5 * 1000 * 3600 = 432,000,000 ms, which is five
        // days and still fits in an int before it is added to the current time.
        alarmManager.set(AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + (24 * 5 * 1000 * 3600), pendingIntent);

        Log.i("Unity", "Notif za nekoliko dana je --->" + poruka.toString() + " id je: " + " subject_key");

    }

    /**
     * Cancels the pending alarm for tekuciId first, then removes any notification this app posted
     * with the id tekuciId. A future notification and one already shown both go away.
     */
    public void izbrisiNotifikaciju(int tekuciId)
    {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CancelNotification(tekuciId);
        nm.cancel(tekuciId);
        Log.i("Unity","Brisem notif. Sve");
    }

    /**
     * The intent has no extras, but PendingIntent matching ignores extras, so with the same
     * request code and receiver class it finds the PendingIntent a Notif method created. If none
     * exists, flags 0 create one, and it is cancelled right away. Cancelling both the
     * PendingIntent and the alarm keeps the broadcast from firing.
     */
    public void CancelNotification(int notfID){
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, MyReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, notfID, intent, 0);
        sender.cancel();

        am.cancel(sender);
    }

    /**
     * Covers exactly the ids 101 to 107 used by the seven Notif methods; a new Notif id has to be
     * added here too.
     */
    public void BrisiSveNotifikacije()
    {
        izbrisiNotifikaciju(101);
        izbrisiNotifikaciju(102);
        izbrisiNotifikaciju(103);
        izbrisiNotifikaciju(104);
        izbrisiNotifikaciju(105);
        izbrisiNotifikaciju(106);
        izbrisiNotifikaciju(107);
    }

    /**
     * Asks the PackageManager for the package's info: success means installed,
     * NameNotFoundException means absent. Any other exception is not caught here.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    String putanjaZaTrenutnuSliku = "";

    /**
     * The check runs on the UI thread and answers later through UnitySendMessage. When no
     * ConnectivityManager is available, neither "ima" nor "nema" is sent.
     */
    public void ProveriNet(String ime)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                ConnectivityManager cn=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                if (cn!=null) {
                    // A local answer, so an IsOnline call on another thread cannot change it
                    boolean konektovan = false;
                    // A network counts only if its type name is WIFI or MOBILE (compared ignoring
                    // case) and it is both connected and available. One such network is enough,
                    // and other types are ignored.
                    for (NetworkInfo ni : cn.getAllNetworkInfo()) {
                        if ((ni.getTypeName().equalsIgnoreCase("WIFI") ||
                                ni.getTypeName().equalsIgnoreCase("MOBILE")) && ni.isConnected() &&
                                ni.isAvailable()) {
                            konektovan = true;
                        }
                    }
                    if (konektovan)
                        UnityPlayer.UnitySendMessage("Komunikacija", "ProverioNet", "ima");
                    else
                        UnityPlayer.UnitySendMessage("Komunikacija", "ProverioNet", "nema");
                }
            }
        });

    }

    /**
     * Same test as ProveriNet, but the answer is returned directly. It is false when there is no
     * ConnectivityManager. Each call keeps its answer in its own local konektovan.
     */
    public boolean IsOnline()
    {
        // Start from a fresh state so an earlier connection isn't reported again
        boolean konektovan = false;
        ConnectivityManager cn=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cn!=null) {
            for (NetworkInfo ni : cn.getAllNetworkInfo())
            {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE")) && ni.isConnected() && ni.isAvailable()) {
                    konektovan = true;
                }
            }
        }

        if (konektovan)
            return true;
        return false;
    }


    /**
     * Posts the toast to the UI thread so callers on any thread can use it. It uses the
     * application context and the long display duration.
     */
    public void Toastuj(final String poruka)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(getApplicationContext(), poruka, Toast.LENGTH_LONG).show();
            }
        });

    }
    // To notify Unity about low memory warning
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim memory handler for critical low memory
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is passed to Unity; other trim levels reach only the
        // framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the newest intent as the activity's intent
        setIntent(intent);
    }

    // Handle configuration changes
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); mUnityPlayer.windowFocusChanged(hasFocus); }

    /**
     * ACTION_MULTIPLE events are delivered to onKeyMultiple, not to onKeyDown or onKeyUp, and this
     * class does not override onKeyMultiple, so they are passed to the UnityPlayer here. Every
     * other key event takes the normal dispatch path and reaches the overrides above.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        switch (event.getAction())
        {
            case KeyEvent.ACTION_MULTIPLE:
                return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
}
