/*
 * Posts a local notification when an alarm set by PnSDK.setNotification fires, reading the title,
 * body and extra map from the alarm's intent. The notification ID travels as the scheme-specific
 * part of that intent's data URI, which the static intent helper builds, so PnSDK can rebuild an
 * equal intent to cancel the alarm. The ID is also the tag passed to notify, which lets
 * PnSDK.deleteNotifications remove a notification that is already shown. Tapping the notification
 * opens the app's launch activity with each extra entry added as a string extra.
 */
package com.pn.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Map;

/**
 * 本地通知的定时广播接收器（在 AndroidManifest.xml 中声明）：到点时发出通知，点击通知打开游戏并带上 extra
 */
public class PnNotificationReceiver extends BroadcastReceiver {
    /**
     * Creating the channel again on every receive does no harm, because Android keeps an existing
     * channel that has this ID.
     */
    private static final String CHANNEL_ID = "pn_sdk";

    // 同一通知ID得到相同的 Intent，再次设置时替换，删除时据此取消
    static Intent intent(Context context, String notificationID) {
        // For ID "daily" the data URI is "pnsdk:daily"; intent matching ignores extras, so new
        // title or body values never make a second alarm.
        return new Intent(context, PnNotificationReceiver.class).setData(Uri.fromParts("pnsdk", notificationID, null));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Gives back the ID, e.g. "daily" from "pnsdk:daily".
        String notificationID = intent.getData().getSchemeSpecificPart();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Uses the app's own icon as the small icon; auto-cancel removes the notification once it
        // is tapped.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("body"))
                .setAutoCancel(true);
        // This is null when the package has no launcher activity, and then the notification gets
        // no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // setNotification stores a HashMap<String, String> here, which is why the unchecked
            // cast matches; a null extra adds nothing.
            Map<String, String> extra = (Map<String, String>) intent.getSerializableExtra("extra");
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    launch.putExtra(entry.getKey(), entry.getValue());
                }
            }
            // Launch intents differ only in their extras, so a request code taken from the ID
            // keeps each notification's own PendingIntent; FLAG_UPDATE_CURRENT puts the latest
            // extras in place when the same ID fires again.
            builder.setContentIntent(PendingIntent.getActivity(context, notificationID.hashCode(), launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Tag = ID and id 0, so a later notification with the same ID replaces the one shown, and
        // deleteNotifications cancels it with the same pair.
        manager.notify(notificationID, 0, builder.build());
    }
}
