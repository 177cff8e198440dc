package com.telmelia.mungiengineers.pvt.ltd.assignmanpower;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.ManpowerActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.util.RestAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import server.ManpowerServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    ManpowerServer server;

    @Before
    public void startServer() throws Exception {
        server = new ManpowerServer(0, ManpowerServer.SEED);
        System.setProperty(RestAdapter.SERVER_PROPERTY, "http://localhost:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Retrofit posts its callbacks, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the dropdown's list from the server and picks the item at the position. */
    static void pick(AutoCompleteTextView field, int position) throws Exception {
        waitFor(() -> field.getAdapter() != null);
        field.getOnItemClickListener().onItemClick(null, null, position, 0);
    }

    static Intent intent(Class<? extends Activity> screen, String date, String line, String station) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("FromDateTime", date).putExtra("AssyLine", line).putExtra("AssyStation", station);
    }

    /**
     * Assigns every present employee of the line to the station, through ManpowerActivity, and
     * gives the select-all box's text.
     */
    static String assignAll(String lineCode, String station) throws Exception {
        ManpowerActivity activity = Robolectric.buildActivity(ManpowerActivity.class,
                intent(ManpowerActivity.class, TODAY, lineCode, station)).setup().get();
        CheckBox selectAll = activity.findViewById(R.id.chk_select_all);
        waitFor(selectAll::isShown);
        String label = selectAll.getText().toString();
        selectAll.performClick();
        activity.findViewById(R.id.btnShow).performClick();
        waitFor(activity::isFinishing);
        return label;
    }
}
