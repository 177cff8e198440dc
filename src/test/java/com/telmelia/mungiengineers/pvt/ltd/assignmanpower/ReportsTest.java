/*
 * Drives the line-wise and station-wise report screens under Robolectric against the in-process
 * server that ServerTestBase starts afresh for each test. A test picks a line and station from
 * dropdowns filled by the server, submits, and reads the extras of the intent that was started. It
 * then builds the report screen from that intent. Assigned rows live only in that test's server
 * memory, so any rows a report should list are first created through assignAll. Server replies
 * arrive on the main looper, so results are polled with waitFor instead of asserted at once.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.LineWiseActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.StationWiseActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.ViewLineWiseListActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.ViewSationListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends ServerTestBase {

    /** Picks the line and station at the positions, submits and gives the report screen's intent. */
    private static Intent submit(Activity activity, int line, int station) throws Exception {
        // Positions index the dropdown's list as the server returned it; pick waits for that list
        // before choosing.
        pick((AutoCompleteTextView) activity.findViewById(R.id.auto_line), line);
        pick((AutoCompleteTextView) activity.findViewById(R.id.auto_station), station);
        activity.findViewById(R.id.btn_Submit).performClick();
        // Gives null when the screen refuses to submit, which callers that dereference the intent
        // do not expect.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lineWiseReportListsTheLinesAssignedEmployeesWithTheirCount() throws Exception {
        // Line position 1 and station position 0 resolve to the names asserted below.
        Intent next = submit(Robolectric.setupActivity(LineWiseActivity.class), 1, 0);
        assertEquals(ViewLineWiseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Assembly Line 2", next.getStringExtra("AssyLine"));
        assertEquals("A2-Axle Fitting", next.getStringExtra("AssyStation"));
        assertEquals(TODAY, next.getStringExtra("FromDateTime"));

        // Rows are sent under the line code, while the report asks by line name; the server maps
        // that name to its stations. The rows must exist before setup, because the report fetches
        // its summary there.
        assignAll("AL02", "A2-Axle Fitting");
        ViewLineWiseListActivity report = Robolectric.buildActivity(ViewLineWiseListActivity.class, next).setup().get();
        RecyclerView rows = report.findViewById(R.id.my_recycler_view);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The label repeats the adapter's total in brackets.
        assertEquals("Selected employees for the Assembly Line 2 is:- (2)", ((TextView) report.findViewById(R.id.count)).getText().toString());

        ((SearchView) report.findViewById(R.id.seachview)).setQuery("E2002", false);
        // A query naming one employee code narrows the list to a single row.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void stationWiseReportListsTheStationsAssignedEmployees() throws Exception {
        // Rows go to two stations of the same line before the report screen fetches its summary.
        assignAll("AL01", "A1-Engine Mounting");
        assignAll("AL01", "A1-Frame Fitting");

        Intent next = submit(Robolectric.setupActivity(StationWiseActivity.class), 0, 1);
        assertEquals(ViewSationListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A1-Engine Mounting", next.getStringExtra("AssyStation"));
        RecyclerView rows = Robolectric.buildActivity(ViewSationListActivity.class, next).setup().get().findViewById(R.id.my_recycler_view);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void lineWiseNeedsTheLineOnlyAndStationWiseTheStationToo() throws Exception {
        LineWiseActivity lineWise = Robolectric.setupActivity(LineWiseActivity.class);
        AutoCompleteTextView line = lineWise.findViewById(R.id.auto_line);
        lineWise.findViewById(R.id.btn_Submit).performClick();
        // With no line chosen, the field shows an error.
        assertEquals("Select Assembly Line", line.getError().toString());
        line.setText("Assembly Line 1");
        lineWise.findViewById(R.id.btn_Submit).performClick();
        // A typed line with no station is accepted, and AssyStation goes out empty; the server's
        // summary reads an empty station as every station of the line.
        assertEquals("", shadowOf(lineWise).getNextStartedActivity().getStringExtra("AssyStation"));

        StationWiseActivity stationWise = Robolectric.setupActivity(StationWiseActivity.class);
        line = stationWise.findViewById(R.id.auto_line);
        stationWise.findViewById(R.id.btn_Submit).performClick();
        assertEquals("Select Assembly Line", line.getError().toString());
        line.setText("Assembly Line 1");
        stationWise.findViewById(R.id.btn_Submit).performClick();
        assertEquals("Select Assembly Station", ((TextView) stationWise.findViewById(R.id.auto_station)).getError().toString());
        // The missing station blocks the submit, so no activity was started.
        assertNull(shadowOf(stationWise).getNextStartedActivity());
    }

    @Test
    public void datePickersRefuseAFutureDateAndTakeAPastOne() throws Exception {
        for (Activity activity : new Activity[]{Robolectric.setupActivity(LineWiseActivity.class), Robolectric.setupActivity(StationWiseActivity.class)}) {
            TextView date = activity.findViewById(R.id.txt_DisplayDate);
            activity.findViewById(R.id.img_SelectDate).performClick();
            // The listener is called directly, so dates are fed in without touching the dialog's
            // widgets.
            DatePickerDialog.OnDateSetListener listener = shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback();
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);

            // Tomorrow is refused with a toast, and the field keeps today's date.
            listener.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
            waitForToast("Date Should Not Be Greater Than Current Date");
            assertEquals(TODAY, date.getText().toString());

            // Calendar months count from zero, so month 2 is March; the field shows day/month/year
            // without padding, as 5/3/2020.
            listener.onDateSet(null, 2020, 2, 5);
            assertEquals("5/3/2020", date.getText().toString());
        }
    }

    @Test
    public void reportWithNothingAssignedSaysNoRecordFound() throws Exception {
        // Nothing was assigned, so the summary comes back empty and the screen shows the toast.
        Robolectric.buildActivity(ViewSationListActivity.class,
                intent(ViewSationListActivity.class, TODAY, "Assembly Line 1", "A1-Frame Fitting")).setup();
        waitForToast("No Record Found");
    }
}
