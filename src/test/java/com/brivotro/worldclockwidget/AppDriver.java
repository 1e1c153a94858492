package com.brivotro.worldclockwidget;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotro.worldclockwidget.Activity.MainActivity;
import com.brivotro.worldclockwidget.Activity.TimezoneListing;
import com.brivotro.worldclockwidget.Model.Datalist;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.CountriesServer;
import stubs.PromoServer;

/** Drives the app as a user would: the stand-in servers, the screens, and waiting on the main thread. */
final class AppDriver {
    private static PromoServer promo;

    /** A countries stand-in, with Ion pointed at it. */
    static CountriesServer countriesServer() throws IOException {
        CountriesServer server = new CountriesServer();
        server.route(RuntimeEnvironment.getApplication());
        return server;
    }

    /** A countries stand-in for each test. */
    static final class Countries extends ExternalResource {
        CountriesServer server;

        @Override
        protected void before() throws IOException {
            server = countriesServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** The promotion stand-in, on its URL's port for the whole run. */
    static void promoServer() throws Exception {
        if (promo == null) {
            promo = new PromoServer(443);
        }
    }

    /** Opens a screen, the host's clock (which framework views such as TextClock read) set to the wall clock. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Starts the activity the manifest names as launcher, from a launcher intent. */
    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            return (MainActivity) open(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread, its clock moving on, until the condition holds. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the country list with the intent given, waits for it and taps the named country. */
    static TimezoneListing pick(Intent intent, String name) {
        TimezoneListing screen = open(TimezoneListing.class, intent);
        ListView list = screen.findViewById(R.id.TimeZones_List);
        until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Datalist) list.getAdapter().getItem(i)).getmCountryName1().equals(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return screen;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The names the list's rows show, in the view with the id given. */
    static List<String> names(ListView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    /** Asserts the text is what the pattern gives for the zone now or a minute ago (am/pm in any case). */
    static void assertNow(CharSequence actual, String pattern, String zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        long time = System.currentTimeMillis();
        List<String> expected = Arrays.asList(format.format(new Date(time)), format.format(new Date(time - 60000)));
        assertTrue(actual + " not in " + expected, expected.stream().anyMatch(actual.toString()::equalsIgnoreCase));
    }
}
