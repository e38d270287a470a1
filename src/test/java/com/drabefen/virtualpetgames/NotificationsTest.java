/*
 * Schedules each notification kind through the activity and inspects Robolectric's alarm and
 * notification managers. Each kind has its own id, 101 to 107, carried as MyReceiver.ID_KEY in a
 * wake-up alarm aimed at MyReceiver. Firing an alarm makes the receiver post the notification
 * under that id, and the activity's delete calls remove both the alarm and the notification.
 */
package com.drabefen.virtualpetgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class NotificationsTest extends AppTestBase {

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Intent savedIntent(ScheduledAlarm alarm) {
        // The intent wrapped in the alarm's PendingIntent, where the id and the target class are
        // read.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private static void scheduleAllKinds(UnityPlayerActivity activity) {
        // The number is a delay in seconds: 60 gives an alarm 60,000 ms ahead.
        activity.NotifDressUp("Dress up", 60);
        activity.NotifKupatilo("Bath", 60);
        activity.NotifSpavacaSobaDaSpava("Sleep", 60);
        activity.NotifSpavacaSobaDaUstane("Wake up", 60);
        activity.NotifSobaZaIgru("Play", 60);
        activity.NotifKuhinja("Eat", 60);
        // This kind takes no delay and always fires five days later.
        activity.NotifzaNekolikoDana("Come back");
    }

    @Test
    public void eachKindSchedulesOneWakeUpAlarmForMyReceiverAndARepeatReplacesIt() {
        UnityPlayerActivity activity = start();
        long before = System.currentTimeMillis();

        scheduleAllKinds(activity);
        // Same kind again: its alarm replaces the first, so eight calls leave seven alarms and 101
        // now fires after 120 s.
        activity.NotifDressUp("Dress up again", 120);
        long after = System.currentTimeMillis();

        List<ScheduledAlarm> scheduled = alarms(activity).getScheduledAlarms();
        Set<Integer> ids = new TreeSet<>();
        for (ScheduledAlarm alarm : scheduled) {
            Intent intent = savedIntent(alarm);
            int id = intent.getIntExtra(MyReceiver.ID_KEY, 0);
            ids.add(id);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(MyReceiver.class.getName(), intent.getComponent().getClassName());
            // Expected delay by id: 107 is five days, 5 × 24 × 3600 × 1000 = 432,000,000 ms; 101
            // is the repeated dress-up at 120 s; all others are 60 s.
            long delay = id == 107 ? 5 * 24 * 3600 * 1000L : id == 101 ? 120_000 : 60_000;
            // The trigger time must lie between the delay added to the clock read before
            // scheduling and the delay added to the clock read after it.
            assertTrue(before + delay <= alarm.triggerAtTime && alarm.triggerAtTime <= after + delay);
        }
        assertEquals(7, scheduled.size());
        assertEquals(Set.of(101, 102, 103, 104, 105, 106, 107), ids);
    }

    @Test
    public void theFiredAlarmPostsTheNotificationThatOpensTheGame() {
        UnityPlayerActivity activity = start();
        activity.NotifKuhinja("Your pet is hungry", 10);

        // Firing sends the alarm's broadcast; idle() lets MyReceiver run and post the
        // notification.
        alarms(activity).fireAlarm(alarms(activity).peekNextScheduledAlarm());
        idle();

        // 106 is the id NotifKuhinja uses.
        Notification notification = notifications(activity).getNotification(106);
        assertEquals("Virtual Pet", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your pet is hungry", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the game activity with its id as notifikacija_id, the
        // extra the activity reads back on a new intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(106, tap.getIntExtra("notifikacija_id", 0));
    }

    @Test
    public void cancellingDropsTheAlarmAndTheNotificationOfThatIdOrOfAll() {
        UnityPlayerActivity activity = start();
        scheduleAllKinds(activity);
        // The earliest alarm is fired so that one notification is actually posted.
        ScheduledAlarm fired = alarms(activity).peekNextScheduledAlarm();
        int posted = savedIntent(fired).getIntExtra(MyReceiver.ID_KEY, 0);
        alarms(activity).fireAlarm(fired);
        idle();
        // Scheduling again restores all seven alarms, so removing one id must leave exactly six.
        scheduleAllKinds(activity);
        assertNotNull(notifications(activity).getNotification(posted));

        // Deleting by id removes that id's notification and its pending alarm and leaves the other
        // kinds.
        activity.izbrisiNotifikaciju(posted);
        assertNull(notifications(activity).getNotification(posted));
        assertEquals(6, alarms(activity).getScheduledAlarms().size());

        // Clears every kind at once, both alarms and posted notifications.
        activity.BrisiSveNotifikacije();
        assertEquals(List.of(), alarms(activity).getScheduledAlarms());
        assertEquals(0, notifications(activity).size());
    }
}
