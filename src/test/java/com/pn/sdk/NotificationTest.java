/*
 * Drives notification scheduling through UnityBridge with JSON strings and checks the results on
 * Robolectric's shadow alarm and notification managers. The main test schedules two ids and
 * reschedules one. It then fires the first alarm, lets the main looper run so the notification is
 * posted, deletes it, and checks that only the other alarm remains. A second test checks that an
 * unparseable date schedules nothing.
 */
package com.pn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import com.pn.sdk.unity.UnityBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationTest extends BridgeTestBase {

    /**
     * Builds the JSON by concatenation, so id and date must not contain quotes or backslashes; the
     * title "Energy " plus id is what the shown-notification check expects.
     */
    private static void set(String id, String date) {
        UnityBridge.setNotification("{\"notificationID\":\"" + id + "\",\"title\":\"Energy " + id + "\",\"body\":\"Full\",\"date\":\"" + date + "\"}");
    }

    /**
     * Parses in the default time zone, so "2030-01-02 08:00:00" becomes that local time in epoch
     * milliseconds, matching the trigger time only if the bridge reads the date the same way.
     */
    private static long time(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
    }

    @Test
    public void notificationsAreScheduledShownReplacedAndDeleted() throws Exception {
        start();
        set("a", "2030-01-02 08:00:00");
        set("b", "2030-01-03 09:30:00");
        set("b", "2030-01-04 10:00:00");
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertEquals(time("2030-01-02 08:00:00"), scheduled.get(0).getTriggerAtMs());
        assertEquals(time("2030-01-04 10:00:00"), scheduled.get(1).getTriggerAtMs());

        // Sending the PendingIntent fires alarm "a" without waiting for its time.
        scheduled.get(0).operation.send();
        idle();
        ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
        // Looked up by tag "a" and id 0, so the bridge is expected to use the notification id as
        // the tag.
        Notification shown = notifications.getNotification("a", 0);
        assertEquals("Energy a", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full", shown.extras.getString(Notification.EXTRA_TEXT));

        // Deleting "a" must both remove the shown notification and drop its alarm.
        UnityBridge.deleteNotifications("{\"notifications\":[\"a\"]}");
        assertNull(notifications.getNotification("a", 0));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(time("2030-01-04 10:00:00"), alarms.getScheduledAlarms().get(0).getTriggerAtMs());
    }

    @Test
    public void badDateIsRefused() {
        start();
        set("a", "tomorrow");
        assertTrue(shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }
}
