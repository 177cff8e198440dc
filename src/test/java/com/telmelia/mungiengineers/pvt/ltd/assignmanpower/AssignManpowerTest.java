/*
 * Drives the assignment flow under Robolectric against the server ServerTestBase brings up. It
 * covers picking a line and station on the machine-wise screen, the errors when either is missing,
 * the press-shop and work-station variants, and the manpower screen's search, select-all and
 * submit. It also checks the line-wise report that counts what was assigned. The tests depend on
 * the server's fixed data: AL01 has four present employees, and all lines together have nine.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.MachineWiseActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.ManpowerActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.ViewLineWiseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AssignManpowerTest extends ServerTestBase {

    /**
     * Waits for the toast the type spinner gives for its first selection, so the screen is past
     * that selection before a test touches it.
     */
    private MachineWiseActivity machineWise() throws Exception {
        MachineWiseActivity activity = Robolectric.setupActivity(MachineWiseActivity.class);
        waitForToast("Machine/Station");
        return activity;
    }

    @Test
    public void picksLineAndStationThenOpensManpowerWithThem() throws Exception {
        MachineWiseActivity activity = machineWise();
        AutoCompleteTextView line = activity.findViewById(R.id.auto_line);
        AutoCompleteTextView station = activity.findViewById(R.id.auto_station);

        // Index 1 is each dropdown's second entry; the asserts below pin which line and station
        // the server lists there.
        pick(line, 1);
        pick(station, 1);

        assertEquals("Assembly Line 2", line.getText().toString());
        assertEquals("A2-Wiring", station.getText().toString());
        // Picking a station fills the family and machine labels from that station's record.
        assertEquals("Hand Tools", ((TextView) activity.findViewById(R.id.txt_MachineFamily)).getText().toString());
        assertEquals("Crimping Tool CT-07", ((TextView) activity.findViewById(R.id.txt_Machine)).getText().toString());
        activity.findViewById(R.id.btn_Submit).performClick();
        // Submit starts ManpowerActivity with the date, the line's code (AL02, not its name) and
        // the station's name as extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManpowerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TODAY, next.getStringExtra("FromDateTime"));
        assertEquals("AL02", next.getStringExtra("AssyLine"));
        assertEquals("A2-Wiring", next.getStringExtra("AssyStation"));
    }

    /** The count header of the line-wise report for today. */
    private static String lineReport(String line, String station) throws Exception {
        // The report takes the line's name, whereas ManpowerActivity takes the line's code.
        ViewLineWiseListActivity report = Robolectric.buildActivity(ViewLineWiseListActivity.class,
                intent(ViewLineWiseListActivity.class, TODAY, line, station)).setup().get();
        TextView count = report.findViewById(R.id.count);
        // The count header stays empty until the report's load returns, so any text ends the wait.
        waitFor(() -> count.getText().length() > 0);
        return count.getText().toString();
    }

    @Test
    public void assignsSelectedPresentEmployeesAndTheReportListsThem() throws Exception {
        // Both labels count four: every present employee of AL01 is assigned and then appears in
        // the report.
        assertEquals("Select all present employees (4)", assignAll("AL01", "A1-Final Inspection"));
        assertEquals("Selected employees for the Assembly Line 1 is:- (4)", lineReport("Assembly Line 1", "A1-Final Inspection"));
    }

    @Test
    public void submitAsksForTheLineThenTheStation() throws Exception {
        MachineWiseActivity activity = machineWise();
        AutoCompleteTextView line = activity.findViewById(R.id.auto_line);
        AutoCompleteTextView station = activity.findViewById(R.id.auto_station);

        // With both fields empty, only the line gets an error; the station is checked once the
        // line has text.
        activity.findViewById(R.id.btn_Submit).performClick();
        assertEquals("Select Assembly Line", line.getError().toString());

        // Typed text passes as a line without a dropdown pick, so the check reads the field's
        // text.
        line.setText("Assembly Line 1");
        activity.findViewById(R.id.btn_Submit).performClick();
        assertNull(line.getError());
        assertEquals("Select Assembly Station", station.getError().toString());
        // No screen starts while a field is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pressShopReloadsStoresAndWorkStationHidesTheStation() throws Exception {
        MachineWiseActivity activity = machineWise();
        AutoCompleteTextView line = activity.findViewById(R.id.auto_line);

        ((Spinner) activity.findViewById(R.id.spn_shops)).setSelection(1);
        // Choosing the press shop reloads the line dropdown with stores; the wait ends when the
        // first entry is the first store.
        waitFor(() -> line.getAdapter() != null && "Press Store 1".equals(line.getAdapter().getItem(0).toString()));
        // The labels switch to stores and machines for the press shop.
        assertEquals("Stores", ((TextView) activity.findViewById(R.id.txt_lbl_line)).getText().toString());
        assertEquals("Machines", ((TextView) activity.findViewById(R.id.txt_lbl_station)).getText().toString());
        pick(line, 0);
        AutoCompleteTextView station = activity.findViewById(R.id.auto_station);
        // The first store's machine list has two entries.
        waitFor(() -> station.getAdapter() != null && station.getAdapter().getCount() == 2);
        assertEquals("P1-Press 250T", station.getAdapter().getItem(0).toString());

        ((Spinner) activity.findViewById(R.id.spn_Type)).setSelection(1);
        // The work-station type hides the station row, so submit sends the store's code with an
        // empty station.
        waitForToast("WorkStation");
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_station).getVisibility());
        activity.findViewById(R.id.btn_Submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("PS01", next.getStringExtra("AssyLine"));
        // An empty string rather than a missing extra, which getStringExtra would return as null.
        assertEquals("", next.getStringExtra("AssyStation"));
    }

    @Test
    public void uncheckedSelectedLineSendsNoLineAndEveryLineIsPresent() throws Exception {
        MachineWiseActivity activity = machineWise();
        pick((AutoCompleteTextView) activity.findViewById(R.id.auto_line), 0);
        pick((AutoCompleteTextView) activity.findViewById(R.id.auto_station), 0);

        // Clicking the selected-line label unchecks it, so submit sends an empty line.
        activity.findViewById(R.id.txt_lbl_selectedLine).performClick();
        activity.findViewById(R.id.btn_Submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("", next.getStringExtra("AssyLine"));

        // With no line, the present-employee call covers every line: nine employees, against four
        // for AL01 alone.
        ManpowerActivity manpower = Robolectric.buildActivity(ManpowerActivity.class, next).setup().get();
        CheckBox selectAll = manpower.findViewById(R.id.chk_select_all);
        waitFor(selectAll::isShown);
        assertEquals("Select all present employees (9)", selectAll.getText().toString());
    }

    @Test
    public void searchNarrowsTheRowsAndShowAssignsOnlyTheCheckedOne() throws Exception {
        ManpowerActivity activity = Robolectric.buildActivity(ManpowerActivity.class,
                intent(ManpowerActivity.class, TODAY, "AL01", "A1-Frame Fitting")).setup().get();
        RecyclerView rows = activity.findViewById(R.id.my_recycler_view);
        waitFor(() -> rows.getAdapter() != null);

        ((SearchView) activity.findViewById(R.id.seachview)).setQuery("e1003", false);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so findViewHolderForAdapterPosition has a
        // bound holder to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        CheckBox row = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk_employee);
        assertEquals("E1003", row.getText().toString());
        row.performClick();
        activity.findViewById(R.id.btnShow).performClick();
        // A successful submit finishes the screen.
        waitFor(activity::isFinishing);
        assertEquals("Selected employees for the Assembly Line 1 is:- (1)", lineReport("Assembly Line 1", ""));
    }

    @Test
    public void nothingSelectedNoEmployeesAndRefusedRowsAreToasted() throws Exception {
        ManpowerActivity activity = Robolectric.buildActivity(ManpowerActivity.class,
                intent(ManpowerActivity.class, TODAY, "AL02", "Typed Station")).setup().get();
        CheckBox selectAll = activity.findViewById(R.id.chk_select_all);
        waitFor(selectAll::isShown);
        // With nothing checked, submit is refused at once with a toast, before any call.
        activity.findViewById(R.id.btnShow).performClick();
        assertEquals("Empty Reocrds Not Allowed Please Select Atleast One Recrods", ShadowToast.getTextOfLatestToast());

        // Select-all checks every row; the server then refuses the typed station by name, and the
        // screen stays open.
        selectAll.performClick();
        activity.findViewById(R.id.btnShow).performClick();
        waitForToast("Unknown station Typed Station");
        assertFalse(activity.isFinishing());

        // A line code with no present employees yields an empty list, which the screen toasts as
        // no record found.
        Robolectric.buildActivity(ManpowerActivity.class, intent(ManpowerActivity.class, TODAY, "XX", "A2-Wiring")).setup();
        waitForToast("No Record Found");
    }
}
