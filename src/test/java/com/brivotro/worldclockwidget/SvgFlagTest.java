/*
 * Checks how the flag in the main list's top row is loaded through Glide. A served SVG must end as
 * a PictureDrawable on a software layer, and a flag that fails must leave the R.drawable.pc error
 * image. Favourites come either from pick or from a JSON list written with PrefManager.setflag.
 * firstFlag launches the main screen and returns the first row's flag view.
 */
package com.brivotro.worldclockwidget;

import static com.brivotro.worldclockwidget.AppDriver.launch;
import static com.brivotro.worldclockwidget.AppDriver.pick;
import static com.brivotro.worldclockwidget.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivotro.worldclockwidget.Model.Datalist;
import com.brivotro.worldclockwidget.Utils.PrefManager;
import com.bumptech.glide.request.Request;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SvgFlagTest {
    @Rule
    public final AppDriver.Countries countries = new AppDriver.Countries();

    private static ImageView firstFlag() {
        // Launching builds the list from the saved favourites, and child 0 is the top row.
        return ((ListView) launch().findViewById(R.id.world_listView)).getChildAt(0).findViewById(R.id.flag);
    }

    @Test
    public void aServedSvgFlagIsDrawnAsAPictureOnASoftwareLayer() {
        pick(null, "India");
        ImageView flag = firstFlag();
        // The test waits until the drawable is a PictureDrawable, which is what the decoded SVG
        // must be drawn as.
        until(() -> flag.getDrawable() instanceof PictureDrawable);
        assertEquals(View.LAYER_TYPE_SOFTWARE, flag.getLayerType());
    }

    @Test
    public void aFlagThatFailsToLoadLeavesTheErrorDrawable() {
        // A favourite built by hand: a name, a zone and a flag URL on the rule's server, saved as
        // a one-item JSON list.
        Datalist country = new Datalist();
        country.setmCountryName1("Atlantis");
        country.setmTimeZone("GMT");
        country.setmFlagResourceId(countries.server.flagUrl("atlantis.svg"));
        PrefManager.setflag(RuntimeEnvironment.getApplication(), new Gson().toJson(Collections.singletonList(country)));

        ImageView flag = firstFlag();
        // Glide keeps its Request in the view's tag, and the test waits until that request reports
        // failure.
        until(() -> ((Request) flag.getTag()).isFailed());
        // The drawable must be the one created from R.drawable.pc.
        assertEquals(R.drawable.pc, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }
}
