/*
 * Turns an incoming broadcast into a notification. On Android O and later it first creates a
 * high-importance channel, then cancels any notification with the same id and posts a new one
 * showing the intent's subject. Tapping it reopens UnityPlayerActivity with that id attached.
 */
package com.drabefen.virtualpetgames;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class MyReceiver extends BroadcastReceiver {

    public static final String ID_KEY = "id";
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String SUBJECT_KEY = "subject_key";
    public static final String BODY_KEY = "body_key";

    NotificationManager NM;

    @Override
    public void onReceive(Context context, Intent intent) {

        // NM is set on each receive; izbrisiNotifikaciju depends on it, so it must run after this
        // assignment.
        NM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A failure to create the channel is only logged, so the notification is still built and
        // posted below.
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel mChannel = new NotificationChannel("kitty_cat",
                        "kitty_cat",
                        NotificationManager.IMPORTANCE_HIGH);
                // Creating a channel with an id that already exists does not add a second channel,
                // so repeating this on every broadcast is harmless.
                NM.createNotificationChannel(mChannel);
            }

        } catch (Exception ex) {
            Log.i("Unity", "greska pri kreiranju notification kanala ");
        }

        //sa intenta povlacim potrebne parametre
        int id = intent.getIntExtra(ID_KEY, 101);//notifikacija id
        // Cancels the previous notification with this id before posting its replacement.
        izbrisiNotifikaciju(id);
        String msg = intent.getStringExtra(SUBJECT_KEY);
        Log.i("Unity", "Prikazujem notifikaciju " + msg);


        Intent backIntent = new Intent(context, UnityPlayerActivity.class);
        backIntent.putExtra("notifikacija_id", id);//ovo da bismo znali koja je notifikacija stisnuta

        // The id doubles as the request code, so each notification id keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes its extras and FLAG_ONE_SHOT lets it fire once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, backIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "kitty_cat";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)// sets the icon
                .setContentTitle(context.getResources().getString(R.string.app_name))// sets the title
                .setContentText(msg)// sets the message
                .setContentIntent(contentIntent)
                .setAutoCancel(true)//da se automatski zatvori kada korisnik stisne notifikaciju
                .setWhen(System.currentTimeMillis())
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound));//NOTIFICATION SOUND

        builder.setChannelId(channelId);

        // Posting under the same id replaces any notification already shown with it.
        NM.notify(id, builder.build());

    }


    public void izbrisiNotifikaciju(int id) {
        NM.cancel(id);
    }
}
