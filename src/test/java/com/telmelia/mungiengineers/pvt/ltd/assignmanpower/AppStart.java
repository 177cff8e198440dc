package com.telmelia.mungiengineers.pvt.ltd.assignmanpower;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity.MenuActivity;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.util.RestAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app here: the server replacement comes up (ServerTestBase), then the launcher,
 * MenuActivity, opens under Robolectric and its screen's texts are printed.
 * Run with: mvn test -Dtest=AppStart
 */
public class AppStart extends ServerTestBase {

    @Test
    public void start() {
        MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);
        System.out.println("Server replacement: " + System.getProperty(RestAdapter.SERVER_PROPERTY));
        System.out.println(((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
