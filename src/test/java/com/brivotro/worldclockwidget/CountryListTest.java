/*
 * Runs TimezoneListing under Robolectric against a fresh countries server for each test. The first
 * test checks that the first open downloads and caches the five countries and that a later open
 * reads the cache. The others check that search and tapping keep to the filtered rows, that a tap
 * appends to the favourites kept in PrefManager, and that a failed download shows a toast.
 */
package com.brivotro.worldclockwidget;

import static com.brivotro.worldclockwidget.AppDriver.assertNow;
import static com.brivotro.worldclockwidget.AppDriver.names;
import static com.brivotro.worldclockwidget.AppDriver.open;
import static com.brivotro.worldclockwidget.AppDriver.pick;
import static com.brivotro.worldclockwidget.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotro.worldclockwidget.Activity.TimezoneListing;
import com.brivotro.worldclockwidget.Utils.PrefManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest {
    /**
     * The order in which the rows appear; ZONES matches it index by index.
     */
    private static final List<String> NAMES = Arrays.asList("Nepal", "India", "Iceland", "United States of America", "Antarctica");
    // A country with several zones keeps its last one; plain "UTC" becomes "GMT".
    private static final List<String> ZONES = Arrays.asList("GMT+05:45", "GMT+05:30", "GMT", "GMT+12:00", "GMT+12:00");

    @Rule
    public final AppDriver.Countries countries = new AppDriver.Countries();

    /**
     * Waits until the list has laid out exactly the given number of rows; until fails after 15
     * seconds.
     */
    private static ListView listed(TimezoneListing screen, int rows) {
        ListView list = screen.findViewById(R.id.TimeZones_List);
        until(() -> list.getChildCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstOpenDownloadsCachesAndListsEveryCountryThenTheCacheServesWithoutTheServer() {
        ListView list = listed(open(TimezoneListing.class, null), 5);
        // The download's progress dialog is closed once the rows are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PrefManager.getdata(RuntimeEnvironment.getApplication()).isEmpty());
        assertEquals(NAMES, names(list, R.id.country_name));
        for (int i = 0; i < 5; i++) {
            // assertNow accepts the current minute or the one before, since the clock may turn
            // between the download and the check.
            assertNow(text(list.getChildAt(i), R.id.time), "HH:mm", ZONES.get(i));
            assertNow(text(list.getChildAt(i), R.id.am_pm), "a", ZONES.get(i));
        }

        // With the server stopped, the second open can only be served from the PrefManager cache.
        countries.server.stop();
        assertEquals(NAMES, names(listed(open(TimezoneListing.class, null), 5), R.id.country_name));
    }

    @Test
    public void searchKeepsNamesContainingTheTextInAnyCaseAndGetItemFollowsTheFilter() {
        TimezoneListing screen = open(TimezoneListing.class, null);
        ListView list = listed(screen, 5);
        EditText search = screen.findViewById(R.id.search_country);
        // "aN" keeps Iceland and Antarctica, in their original order; Nepal, India and the United
        // States of America contain no "an" in any case.
        search.setText("aN");
        until(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Iceland", "Antarctica"), names(list, R.id.country_name));
        search.setText("");
        until(() -> list.getChildCount() == 5);
        search.setText("ICE");
        until(() -> list.getChildCount() == 1);

        // Row 0 of the filtered list is Iceland, not Nepal, so the saved favourite shows that
        // getItem reads the filtered rows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(PrefManager.getflag(screen).contains("\"mCountryName1\":\"Iceland\""));
    }

    @Test
    public void tappingACountryAppendsItToTheFavouritesAndCancelChangesNothing() {
        assertTrue(pick(null, "Nepal").isFinishing());
        assertTrue(pick(null, "India").isFinishing());
        String saved = PrefManager.getflag(RuntimeEnvironment.getApplication());
        // Nepal is saved before India, so a tap appends rather than replacing or prepending.
        assertTrue(saved.indexOf("Nepal") < saved.indexOf("India"));

        TimezoneListing screen = open(TimezoneListing.class, null);
        screen.findViewById(R.id.cancle).performClick();
        assertTrue(screen.isFinishing());
        // Cancel finishes the screen and leaves the favourites string exactly as it was.
        assertEquals(saved, PrefManager.getflag(screen));
    }

    @Test
    public void withTheServerDownAndNoCacheAToastTellsTheErrorAndTheProgressIsDismissed() {
        // Stopped before any open, so there is neither a server nor a cache to list from.
        countries.server.stop();
        open(TimezoneListing.class, null);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", PrefManager.getdata(RuntimeEnvironment.getApplication()));
    }
}
