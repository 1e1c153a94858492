/*
 * Checks the promotion path. Launching the app leaves a repeating alarm for
 * GenerateNotificationReceiver, and firing its PendingIntent makes the receiver take a cached app
 * list or fetch and store one. It then posts a notification whose tap opens
 * DisplayBigNotificationView. The promo server is started before each test. fire() sends the
 * alarm, runs the main looper, triggers the collector and waits for a notification, then checks
 * that the receiver went async and completed its pending result. A saved valid_notification of 0
 * stops the whole path.
 */
package com.brivotro.worldclockwidget;

import static com.brivotro.worldclockwidget.AppDriver.launch;
import static com.brivotro.worldclockwidget.AppDriver.open;
import static com.brivotro.worldclockwidget.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixranix.GenerateNotificationReceiver;
import com.notification.DisplayBigNotificationView;
import com.object.Data;
import com.squareup.picasso.Picasso;
import com.utils.NotificationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * The logo URL is scheme-relative. The tests expect "https:" in front of it in the intent
     * extras and in Picasso's cache key, while the stored list keeps it as it is.
     */
    private static final String LOGO = "//notify.example/images/logo.png";
    private static final String BANNER = "https://notify.example/images/banner.png";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        AppDriver.promoServer();
    }

    /** Starts the app as a user would and returns the alarm it leaves. */
    private ScheduledAlarm alarmAfterStart() {
        launch();
        // peekNextScheduledAlarm reads the next alarm from the AlarmManager shadow without
        // removing it.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private List<Notification> notifications() {
        // Every notification posted so far, read from the NotificationManager shadow.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification fire(ScheduledAlarm alarm) throws Exception {
        // Sends the PendingIntent as AlarmManager would, which delivers the broadcast to the
        // receiver.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Picasso holds the receiver's image targets weakly; the collector runs while they load.
        System.gc();
        until(() -> !notifications().isEmpty());
        // The broadcast stayed open for the fetch and the images, and was closed once the notification was up.
        BroadcastReceiver receiver = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(wrapper -> wrapper.broadcastReceiver).filter(GenerateNotificationReceiver.class::isInstance).findFirst().get();
        assertTrue(shadowOf(receiver).wentAsync());
        // The future of the original PendingResult is done once that result has been finished.
        assertTrue(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
        // Only the first notification is returned, and the callers expect just one.
        return notifications().get(0);
    }

    /**
     * Each cached entry shares the fixed logo and banner. The package name comes from the title's
     * length: "Star Map" gives com.example.8 and "Tide Clock" gives com.example.10, so the two
     * differ.
     */
    private static Data promo(String title, String desc) {
        Data data = new Data();
        data.setTitle(title);
        data.setDesc(desc);
        data.setLogo(LOGO);
        data.setBanner(BANNER);
        data.setPackagename("com.example." + title.length());
        return data;
    }

    @Test
    public void startingTheAppLeavesARepeatingAlarmForTheReceiverEveryTwoHours() {
        ScheduledAlarm alarm = alarmAfterStart();
        // 7200000 ms is two hours, that is 2 × 60 × 60 × 1000.
        assertEquals(7200000L, alarm.interval);
        assertEquals(GenerateNotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withACachedListTheAlarmPostsOneOfItsAppsWhoseIntentOpensThePromoScreen() throws Exception {
        List<Data> cached = Arrays.asList(promo("Star Map", "The night sky"), promo("Tide Clock", "Tides near you"));
        // The JSON is saved where NotificationUtils.getData reads it, and that saved list is the
        // cache the receiver uses.
        NotificationUtils.setData(context, new Gson().toJson(cached));
        // Images from earlier tests would come from Picasso's memory at once, before the collector runs.
        Picasso.with(context).invalidate("https:" + LOGO);
        Picasso.with(context).invalidate(BANNER);
        Notification notification = fire(alarmAfterStart());

        String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // Which entry is shown is not fixed, so the expected one is chosen from the title. Any
        // other title picks the second entry and fails the next assert.
        Data shown = title.equals("Star Map") ? cached.get(0) : cached.get(1);
        assertEquals(shown.getTitle(), title);
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The content intent can hold a stack of intents; the last one is the screen that opens.
        Intent open = intents[intents.length - 1];
        assertEquals(DisplayBigNotificationView.class.getName(), open.getComponent().getClassName());
        assertEquals(shown.getDesc(), open.getStringExtra("desc"));
        // The logo reaches the screen with "https:" added, while the banner passes unchanged.
        assertEquals("https:" + LOGO, open.getStringExtra("logo"));
        assertEquals(BANNER, open.getStringExtra("banner"));
        assertEquals(shown.getPackagename(), open.getStringExtra("packagename"));
    }

    @Test
    public void withoutACacheTheAlarmFetchesTheGroupsAppsStoresThemAndPostsOne() throws Exception {
        // The alarm is read first, so the icon set next is the one in place when the alarm fires.
        ScheduledAlarm alarm = alarmAfterStart();
        // An adaptive launcher icon, as newer devices give.
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(),
                new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.BLUE)));
        Notification notification = fire(alarm);
        // The fetched list was stored as JSON in the same data the cached case writes.
        List<Data> stored = new Gson().fromJson(NotificationUtils.getData(context), new TypeToken<List<Data>>() {}.getType());
        assertEquals(2, stored.size());
        String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // Either of the two stored apps may be the one posted.
        assertTrue(title, title.equals(stored.get(0).getTitle()) || title.equals(stored.get(1).getTitle()));
        // The stored list keeps the logo as served, without the "https:" prefix.
        assertEquals(LOGO, stored.get(0).getLogo());
    }

    @Test
    public void withNotificationsTurnedOffTheAlarmFetchesAndPostsNothing() throws Exception {
        ScheduledAlarm alarm = alarmAfterStart();
        // Notifications are turned off after the alarm already exists, so the check must hold when
        // the alarm fires.
        NotificationUtils.saveIntegerToUserDefaults(context, "valid_notification", 0);
        alarm.operation.send();
        // Ten steps of 100 ms each, about one second of both looper time and real time, give
        // background work time to store or post something; none may appear.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // An empty stored string means nothing was fetched.
        assertEquals("", NotificationUtils.getData(context));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void thePromoScreenShowsTheAppsTitleDescriptionAndImages() {
        // The extras are given as the notification's intent carries them, with the logo already
        // prefixed.
        Intent intent = new Intent(context, DisplayBigNotificationView.class).putExtra("title", "Star Map")
                .putExtra("desc", "The night sky").putExtra("logo", "https:" + LOGO).putExtra("banner", BANNER);
        DisplayBigNotificationView screen = open(DisplayBigNotificationView.class, intent);
        assertEquals("Star Map", ((TextView) screen.findViewById(com.notification.R.id.title)).getText().toString());
        assertEquals("The night sky", ((TextView) screen.findViewById(com.notification.R.id.desc)).getText().toString());
        // Both images load asynchronously, so the test waits until both views hold a drawable.
        until(() -> ((ImageView) screen.findViewById(com.notification.R.id.banner)).getDrawable() != null
                && ((ImageView) screen.findViewById(com.notification.R.id.logo)).getDrawable() != null);
    }
}
