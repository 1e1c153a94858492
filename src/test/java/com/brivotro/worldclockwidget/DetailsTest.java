/*
 * Checks DetailsActivity as the app reaches it. Each test saves a country through TimezoneListing,
 * opens MainActivity and taps its row, then opens the activity MainActivity started. The tests
 * cover which values show or hide, the clocks and date in the country's zone, both SVG flags, the
 * map marker, how often an interstitial loads, the up arrow and the favourite button. MainActivity
 * is kept in main so that it can be paused and resumed to reload its list.
 */
package com.brivotro.worldclockwidget;

import static com.brivotro.worldclockwidget.AppDriver.assertNow;
import static com.brivotro.worldclockwidget.AppDriver.names;
import static com.brivotro.worldclockwidget.AppDriver.open;
import static com.brivotro.worldclockwidget.AppDriver.pick;
import static com.brivotro.worldclockwidget.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotro.worldclockwidget.Activity.DetailsActivity;
import com.brivotro.worldclockwidget.Activity.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Detail views in the order of the expected array in the first test; each must be visible
     * unless a test says otherwise.
     */
    private static final int[] VALUES = {R.id.country_name_main, R.id.country_name1, R.id.state, R.id.population1,
            R.id.region, R.id.sub_region, R.id.timezone1, R.id.date, R.id.langauge, R.id.currency,
            R.id.currency_code, R.id.symbol, R.id.calling_code, R.id.ll, R.id.border};

    @Rule
    public final AppDriver.Countries countries = new AppDriver.Countries();
    private ActivityController<MainActivity> main;

    /** Saves the country as the only favourite and taps its row on the main screen. */
    private DetailsActivity details(String name) {
        pick(null, name);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ((ListView) main.get().findViewById(R.id.world_listView)).getChildAt(0).performClick();
        // Clicking the row makes MainActivity start DetailsActivity; that recorded intent is then
        // opened as a screen through open.
        return open(DetailsActivity.class, shadowOf(main.get()).getNextStartedActivity());
    }

    private static String text(DetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void aFullCountryShowsEveryValueBothFlagsBothClocksInItsZoneAndItsMapMarker() {
        DetailsActivity details = details("Nepal");
        // The null at the date's index skips its exact text, which depends on the moment and is
        // checked by assertNow below.
        String[] expected = {"Nepal", "Nepal", "Kathmandu", "28431500", "Asia", "Southern Asia", "GMT+05:45", null,
                "Nepali", "Nepalese rupee", "NPR", "₨", "977", "28.0 & 84.0", "[CHN, IND]"};
        for (int i = 0; i < VALUES.length; i++) {
            assertEquals(View.VISIBLE, details.findViewById(VALUES[i]).getVisibility());
            if (expected[i] != null) {
                assertEquals(expected[i], text(details, VALUES[i]));
            }
        }
        // The date text is the weekday name, the two-digit month and the year in Nepal's zone.
        assertNow(text(details, R.id.date), "EEEE,MM,yyyy", "GMT+05:45");
        // K gives the hour from 0 to 11, so 12:30 in the zone reads "0:30".
        assertNow(text(details, R.id.recent_time), "K:mm", "GMT+05:45");
        // The analog clock's content description is its time, so this shows the clock was set to
        // the country's zone.
        assertNow(details.findViewById(R.id.analogClock).getContentDescription(), "HH:mm", "GMT+05:45");
        // Both flag views must end up holding a PictureDrawable, the type the SVG transcoder
        // yields.
        until(() -> ((ImageView) details.findViewById(R.id.flag)).getDrawable() instanceof PictureDrawable
                && ((ImageView) details.findViewById(R.id.flagmain)).getDrawable() instanceof PictureDrawable);
        // In this environment the map fragment's view is a TextView that lists markers and camera
        // positions as text.
        TextView map = (TextView) details.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        until(() -> map.getText().toString().startsWith("Marker"));
        assertEquals("Marker Nepal at 28.0, 84.0\nCamera at 28.0, 84.0", map.getText().toString());
    }

    @Test
    public void aCountryWithoutCurrenciesOrBordersHidesExactlyThoseViews() {
        TimeZone device = TimeZone.getDefault();
        DetailsActivity details = details("Antarctica");
        for (int id : VALUES) {
            // Antarctica has no currency, so only the three currency views are hidden and every
            // other value stays visible.
            boolean hidden = id == R.id.currency || id == R.id.currency_code || id == R.id.symbol;
            assertEquals(hidden ? View.GONE : View.VISIBLE, details.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, details.findViewById(R.id.border_layout).getVisibility());

        // Back on the main screen, its am/pm is still the device's, not the country's (GMT+12:00).
        main.pause().resume();
        // Showing a country in GMT+12:00 must not change the JVM's default zone, which the main
        // screen reads.
        assertEquals(device, TimeZone.getDefault());
        assertNow(((TextView) main.get().findViewById(R.id.am_pm1)).getText(), "a", device.getID());
    }

    /** Counts the interstitials that start loading. */
    @Implements(InterstitialAd.class)
    public static class CountingInterstitial {
        /**
         * Static so that every activity's ads count into one total; it is reset before the loop.
         */
        static int loads;

        @Implementation
        public void loadAd(AdRequest request) {
            loads++;
        }
    }

    @Test
    @Config(shadows = CountingInterstitial.class, instrumentedPackages = "com.google.android.gms.ads")
    public void someOpeningsButNotAllLoadAnInterstitial() {
        Intent intent = details("Iceland").getIntent();
        // Lets the first opening's posted work finish before counting starts, so its load is not
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CountingInterstitial.loads = 0;
        for (int i = 0; i < 30; i++) {
            Robolectric.buildActivity(DetailsActivity.class, intent).create();
        }
        // The bounds pass for any rule that loads on some openings and skips others; they do not
        // fix which rule.
        assertTrue(CountingInterstitial.loads + " of 30", CountingInterstitial.loads > 0 && CountingInterstitial.loads < 30);
    }

    @Test
    public void theUpArrowClosesTheScreen() {
        DetailsActivity details = details("Iceland");
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void theFavouriteButtonRemovesTheCountryAndAddsItBack() {
        DetailsActivity details = details("Iceland");
        Button button = details.findViewById(R.id.favourite_btn);
        ListView list = main.get().findViewById(R.id.world_listView);
        assertEquals("Remove From favourite", button.getText().toString());

        button.performClick();
        assertEquals("Add as Favourite", button.getText().toString());
        // Pausing and resuming main makes it reread the favourites, so the list shows the removal.
        main.pause().resume();
        assertEquals(Collections.emptyList(), names(list, R.id.world_id));

        // A second click saves the country again, and after the reload the list shows it once.
        button.performClick();
        assertEquals("Remove From favourite", button.getText().toString());
        main.pause().resume();
        assertEquals(Collections.singletonList("Iceland"), names(list, R.id.world_id));
    }
}
