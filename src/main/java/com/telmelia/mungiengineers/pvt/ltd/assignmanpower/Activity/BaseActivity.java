package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the screens under the action bar: setHeader shows the screen's title and the up arrow,
 * which closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    public void setHeader(String title, boolean showTitle, boolean showBack) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayShowTitleEnabled(showTitle);
        actionBar.setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
