/*
 * Wraps the server's station list in a plain ArrayAdapter; the row_dropdown layout and
 * AssyStation.toString decide what each dropdown entry shows and what a pick writes back.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.AssyStation;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.R;

import java.util.ArrayList;

/**
 * The station dropdown: shows and filters the stations by name.
 */
public class AssyStationAdapter extends ArrayAdapter<AssyStation> {

    public AssyStationAdapter(Context context, ArrayList<AssyStation> stations) {
        super(context, R.layout.row_dropdown, stations);
    }
}
