/*
 * Checks the home screen under Robolectric: the collapsing toolbar title, the three card headers
 * and the version line, then that each card opens its screen. The cards and screens are two
 * parallel arrays matched by index, so a new card needs an entry in both at the same position.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower;

import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.TextView;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.LineWiseActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.MachineWiseActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.MenuActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.StationWiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the Robolectric runner directly instead of extending ServerTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void homeScreenShowsCardsAndVersionAndOpensEachScreen() {
        MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);

        assertEquals("Assign Machine Wise Manpower", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("Assign Manpower", ((TextView) activity.findViewById(R.id.txt_hdr_info)).getText().toString());
        assertEquals("View Line Wise Report", ((TextView) activity.findViewById(R.id.txt_header_mid1)).getText().toString());
        assertEquals("View Station Wise Report", ((TextView) activity.findViewById(R.id.txt_header_mid2)).getText().toString());
        // The version text is compared exactly, including the four spaces before the number.
        assertEquals("App Version : -    1.0", ((TextView) activity.findViewById(R.id.Txt_WelocmeInFo)).getText().toString());

        int[] cards = {R.id.crd_assignmanpower, R.id.crd_line_report, R.id.crd_machine_report};
        Class<?>[] screens = {MachineWiseActivity.class, LineWiseActivity.class, StationWiseActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            // getNextStartedActivity takes the started intent off Robolectric's queue, so each
            // loop pass sees only its own click's intent.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
