/*
 * Drives the main world-clock screen under Robolectric through AppDriver's helpers. The tests
 * launch MainActivity, pick countries in TimezoneListing, and then read the list rows, the AM/PM
 * label, the ad view and the result on back. When pick is called before launch, the launched list
 * already holds those picks. Times are checked against the current clock with assertNow, given a
 * pattern and a zone ID, so no test pins a fixed time. Swipes are made by sending MotionEvents
 * straight into the ListView.
 */
package com.brivotro.worldclockwidget;

import static com.brivotro.worldclockwidget.AppDriver.assertNow;
import static com.brivotro.worldclockwidget.AppDriver.launch;
import static com.brivotro.worldclockwidget.AppDriver.names;
import static com.brivotro.worldclockwidget.AppDriver.pick;
import static com.brivotro.worldclockwidget.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextClock;
import android.widget.TextView;

import com.brivotro.worldclockwidget.Activity.MainActivity;
import com.brivotro.worldclockwidget.Activity.TimezoneListing;
import com.brivotro.worldclockwidget.Utils.AdManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public final AppDriver.Countries countries = new AppDriver.Countries();

    @Test
    public void startsFromTheLauncherEmptyWithAmPmNoBannerAndTheSharedAdAndPlusOpensTheCountries() {
        MainActivity main = launch();
        // Runs the tasks queued on the main looper during launch, so posted work has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh start with no picks shows an empty list.
        assertEquals(0, ((ListView) main.findViewById(R.id.world_listView)).getCount());
        // The label must equal the current time formatted with pattern "a" in the device's default
        // zone.
        assertNow(((TextView) main.findViewById(R.id.am_pm1)).getText(), "a", TimeZone.getDefault().getID());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        // AdManager is a singleton whose ad already exists after launch, before any pick.
        assertNotNull(AdManager.getInstance().getAd());

        main.findViewById(R.id.add_alarm).performClick();
        // The intent recorded from the add_alarm click is handed to pick, so the listing starts
        // from the intent the app built.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TimezoneListing.class.getName(), next.getComponent().getClassName());
        // The shared ad never loads here, so a pick shows none.
        TimezoneListing listing = pick(next, "Nepal");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(AdManager.getInstance().getAd().isLoaded());
        assertNull(shadowOf(listing).getNextStartedActivity());
    }

    @Test
    public void listsTheFavouritesNewestFirstWithTheirZonesClockAndFlag() {
        // Nepal is picked first and Iceland second, so the newest-first order expected below is
        // Iceland then Nepal.
        pick(null, "Nepal");
        pick(null, "Iceland");
        ListView list = launch().findViewById(R.id.world_listView);
        // The expected name and zone ID for each row. A wrong zone shows up as a different hour or
        // minute, since GMT+05:45 is 5 h 45 min ahead of GMT.
        String[][] expected = {{"Iceland", "GMT"}, {"Nepal", "GMT+05:45"}};
        // getChildCount counts the laid-out rows, and here both favourites fit.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.world_id)).getText().toString());
            assertNow(((TextClock) row.findViewById(R.id.world_clock)).getText(), "hh:mm", expected[i][1]);
            assertNow(((TextView) row.findViewById(R.id.am_pm)).getText(), "a", expected[i][1]);
            assertNotNull(((ImageView) row.findViewById(R.id.flag)).getDrawable());
        }
    }

    @Test
    public void aPickedCountryGoesOnTopOfTheListAndPickingItAgainAddsNoRow() {
        pick(null, "Nepal");
        // Built by hand rather than through launch, so the same activity can be paused and
        // resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ListView list = main.get().findViewById(R.id.world_listView);
        // Two rounds. The first puts Iceland above Nepal; the second picks Iceland again, and the
        // list must still read Iceland, Nepal with no duplicate row.
        for (int i = 0; i < 2; i++) {
            main.get().findViewById(R.id.add_alarm).performClick();
            pick(shadowOf(main.get()).getNextStartedActivity(), "Iceland");
            // Pausing and resuming, as on return from the listing, is when the list is expected to
            // show the pick.
            main.pause().resume();
            assertEquals(Arrays.asList("Iceland", "Nepal"), names(list, R.id.world_id));
        }
    }

    /**
     * Sends one single-pointer event, with its down time and event time both set to now and meta
     * state 0.
     */
    private static void touch(View view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void swipingARowLeftPastHalfTheEditWidthOpensItAndATapOnAnotherRowClosesIt() {
        pick(null, "Nepal");
        pick(null, "India");
        ListView list = launch().findViewById(R.id.world_listView);
        View row = list.getChildAt(0);
        // The row's second child is the edit view the swipe reveals, and half of its width is the
        // threshold.
        int edit = ((ViewGroup) row).getChildAt(1).getWidth();
        // The finger starts 10 px from the list's right edge, at the first row's mid-height.
        float x = list.getWidth() - 10;
        float y = row.getHeight() / 2f;

        // A 20 px move first, then one to half the edit width plus 10 px left of the start. With
        // an edit width of 200 the finger ends 110 px left, past the 100 px mark, so the row
        // should settle fully open. The 6 px vertical drift stays small.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 20, y + 6);
        touch(list, MotionEvent.ACTION_MOVE, x - edit / 2 - 10, y + 6);
        touch(list, MotionEvent.ACTION_UP, x - edit / 2 - 10, y + 6);
        // Fully open means the row is scrolled by exactly the edit width.
        until(() -> row.getScrollX() == edit);

        // The tap lands at the second row's top plus half the first row's height, which is mid-row
        // when both rows are the same height.
        float other = list.getChildAt(1).getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 20, other);
        touch(list, MotionEvent.ACTION_UP, 20, other);
        // The tap on another row must scroll the open first row back to 0.
        until(() -> row.getScrollX() == 0);
    }

    @Test
    public void backFinishesTheAppWithResultOk() {
        MainActivity main = launch();
        // Back must finish MainActivity with RESULT_OK set as its result.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    }
}
