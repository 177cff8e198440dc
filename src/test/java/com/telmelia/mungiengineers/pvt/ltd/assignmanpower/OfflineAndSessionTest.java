package com.telmelia.mungiengineers.pvt.ltd.assignmanpower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AutoCompleteTextView;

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
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineAndSessionTest extends ServerTestBase {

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
    private static Activity start(Intent screen) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.getComponent().getClassName());
        return Robolectric.buildActivity(type, screen).setup().get();
    }

    @Test
    public void offlineLoadsAndSubmitsShowTheirToasts() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        LineWiseActivity lineWise = Robolectric.setupActivity(LineWiseActivity.class);
        MachineWiseActivity machineWise = Robolectric.setupActivity(MachineWiseActivity.class);
        pick((AutoCompleteTextView) machineWise.findViewById(R.id.auto_line), 0);
        pick((AutoCompleteTextView) machineWise.findViewById(R.id.auto_station), 0);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String noInternet = lineWise.getString(R.string.no_internet);

        for (Intent screen : screens()) {
            ShadowToast.reset();
            start(screen);
            assertTrue(screen.getComponent().getClassName(), ShadowToast.showedToast(noInternet));
        }
        pick((AutoCompleteTextView) lineWise.findViewById(R.id.auto_line), 0);
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        machineWise.findViewById(R.id.btn_Submit).performClick();
        assertEquals("Sorry! Not connected to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidSessionOpensLoginAndFinishesEachScreen() throws Exception {
        HttpServer responder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        responder.createContext("/", exchange -> {
            byte[] body = ("{\"Message\":\"" + INVALID_SESSION + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        responder.start();
        System.setProperty(RestAdapter.SERVER_PROPERTY, "http://localhost:" + responder.getAddress().getPort());
        try {
            for (Intent screen : screens()) {
                Activity activity = start(screen);
                waitFor(activity::isFinishing);
                assertEquals(INVALID_SESSION, ShadowToast.getTextOfLatestToast());
                assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            responder.stop(0);
        }
    }
}
