/*
 * Checks how the six data screens behave when the network is gone, when the server rejects the
 * session, when it answers with an HTML error page, and when a screen is left mid-load. screens()
 * lists one starting intent per screen, and start() opens any of them by class name. responder()
 * points the app at a local HTTP server whose single handler answers every call one fixed way.
 * Each test stops its responder in finally.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AutoCompleteTextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.LineWiseActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.LoginActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.MachineWiseActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.ManpowerActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.StationWiseActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.ViewLineWiseListActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.ViewSationListActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.util.RestAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineAndSessionTest extends ServerTestBase {

    /**
     * Sent as the Message field of the 401 body and expected back as a toast.
     */
    private static final String INVALID_SESSION = "Invalid Session. Please try to login again.";

    private static Intent[] screens() {
        return new Intent[]{
                intent(MachineWiseActivity.class, null, null, null),
                intent(LineWiseActivity.class, null, null, null),
                intent(StationWiseActivity.class, null, null, null),
                intent(ManpowerActivity.class, TODAY, "AL01", "A1-Frame Fitting"),
                intent(ViewLineWiseListActivity.class, TODAY, "Assembly Line 1", ""),
                intent(ViewSationListActivity.class, TODAY, "Assembly Line 1", "A1-Frame Fitting")};
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent screen) throws Exception {
        // Recovers the class from the intent's component so one list of intents can start screens
        // of different types.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.getComponent().getClassName());
        return Robolectric.buildActivity(type, screen).setup();
    }

    /** Starts a server that answers every call with the handler, and points the app at it. */
    private static HttpServer responder(HttpHandler handler) throws Exception {
        // Port 0 lets the system choose a free port, backlog 0 takes the system default, and the
        // loopback address keeps the server local.
        HttpServer responder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        responder.createContext("/", handler);
        responder.start();
        // getRestAdapter reads this property on every call, so clients built after this line reach
        // the responder.
        System.setProperty(RestAdapter.SERVER_PROPERTY, "http://localhost:" + responder.getAddress().getPort());
        return responder;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // Headers go first with the exact body length, then the body; close ends the exchange.
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static boolean noDialogShows() {
        // Checks isShowing on each dialog so ones already dismissed don't count.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    @Test
    public void offlineLoadsAndSubmitsShowTheirToasts() throws Exception {
        // Both pickers are opened and filled while still online; only then is the active network
        // cleared, so every screen below starts offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        LineWiseActivity lineWise = Robolectric.setupActivity(LineWiseActivity.class);
        MachineWiseActivity machineWise = Robolectric.setupActivity(MachineWiseActivity.class);
        pick((AutoCompleteTextView) machineWise.findViewById(R.id.auto_line), 0);
        pick((AutoCompleteTextView) machineWise.findViewById(R.id.auto_station), 0);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The loads toast the no_internet string, while the submit button's offline toast is a
        // different, literal text checked last.
        String noInternet = lineWise.getString(R.string.no_internet);

        for (Intent screen : screens()) {
            // Reset per screen so a toast from an earlier screen can't satisfy the check.
            ShadowToast.reset();
            start(screen);
            assertTrue(screen.getComponent().getClassName(), ShadowToast.showedToast(noInternet));
        }
        // Picking a line on the line-wise screen while offline also toasts no_internet.
        pick((AutoCompleteTextView) lineWise.findViewById(R.id.auto_line), 0);
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        machineWise.findViewById(R.id.btn_Submit).performClick();
        assertEquals("Sorry! Not connected to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidSessionOpensLoginAndFinishesEachScreen() throws Exception {
        // Every call gets a 401 with the JSON body that ErrorResponse reads.
        HttpServer responder = responder(exchange -> answer(exchange, 401, "{\"Message\":\"" + INVALID_SESSION + "\"}"));
        try {
            for (Intent screen : screens()) {
                ShadowToast.reset();
                Activity activity = start(screen).get();
                // Each screen finishes itself on the invalid session and opens LoginActivity.
                waitFor(activity::isFinishing);
                // MachineWiseActivity's spinners toast their first selection too, before or after.
                assertTrue(ShadowToast.showedToast(INVALID_SESSION));
                assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            responder.stop(0);
        }
    }

    @Test
    public void anErrorPageThatIsNotJsonClosesEachScreensDialog() throws Exception {
        // A 500 with an HTML body can't be read as ErrorResponse, so ErrorResponse.from gives
        // null; each screen must still close its dialog and stay open.
        HttpServer responder = responder(exchange -> answer(exchange, 500, "<html><body>Internal Server Error</body></html>"));
        try {
            for (Intent screen : screens()) {
                Activity activity = start(screen).get();
                waitFor(OfflineAndSessionTest::noDialogShows);
                assertFalse(screen.getComponent().getClassName(), activity.isFinishing());
            }
        } finally {
            responder.stop(0);
        }
    }

    @Test
    public void machineWiseClosesTheDialogsOfBothItsFirstLoads() throws Exception {
        // The latch holds every request until released, so both loading dialogs are up at the same
        // time.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer responder = responder(exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            answer(exchange, 200, "[]");
        });
        try {
            // onCreate loads the lines, then the shop spinner's first selection loads them again.
            Robolectric.setupActivity(MachineWiseActivity.class);
            // Two dialogs, one per load, counted while both calls are held.
            assertEquals(2, ShadowDialog.getShownDialogs().size());
            // Releasing answers both loads with an empty list, after which neither dialog may
            // still show.
            release.countDown();
            waitFor(OfflineAndSessionTest::noDialogShows);
        } finally {
            responder.stop(0);
        }
    }

    @Test
    public void leavingAScreenWhileItLoadsClosesItsDialog() throws Exception {
        // The handler never answers, so each screen's load stays pending and its dialog stays
        // open.
        HttpServer responder = responder(exchange -> {
        });
        try {
            for (Intent screen : screens()) {
                ActivityController<? extends Activity> controller = start(screen);
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                // Pausing, stopping and destroying the screen must dismiss its dialog even though
                // the call has not returned.
                controller.pause().stop().destroy();
                assertTrue(screen.getComponent().getClassName(), noDialogShows());
            }
        } finally {
            // stop(0) does not wait for the unanswered exchanges to finish.
            responder.stop(0);
        }
    }
}
