package com.notification;

import android.content.Context;

import com.utils.NotificationUtils;

/**
 * Entry point of the promotion notifications: keeps the alarm's interval, the promotion group id
 * and the host app's package name in NotificationUtils' user defaults, and starts the alarm.
 */
public class NotificationLib {
    private static final String KEY_INTERVAL = "notification_interval";
    private static final String KEY_ID = "notification_id";
    private static final String KEY_PACKAGE = "app_package_name";

    /**
     * Keeps the interval in milliseconds and the group id, then (re)schedules the repeating alarm.
     */
    public static void setNotification(Context context, long interval, String id) {
        NotificationUtils.savelongToUserDefaults(context, KEY_INTERVAL, interval);
        NotificationUtils.saveToUserDefaults(context, KEY_ID, id);
        NotificationUtils.startNotificationService(context);
    }

    public static long getNotificationInterval(Context context) {
        return NotificationUtils.getlongFromUserDefaults(context, KEY_INTERVAL);
    }

    public static String getId(Context context) {
        return NotificationUtils.getFromUserDefaults(context, KEY_ID);
    }

    public static void setappPackagename(Context context, String packagename) {
        NotificationUtils.saveToUserDefaults(context, KEY_PACKAGE, packagename);
    }

    public static String getpackagename(Context context) {
        return NotificationUtils.getFromUserDefaults(context, KEY_PACKAGE);
    }
}
