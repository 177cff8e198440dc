/*
 * Wraps the line or store list in a plain ArrayAdapter that draws each entry in row_dropdown as
 * GetAssemblyLines.toString gives it, the name rather than the code.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.GetAssemblyLines;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.R;

import java.util.ArrayList;

/**
 * The line dropdown: shows and filters the lines by name.
 */
public class NewAssemblyLineAdapter extends ArrayAdapter<GetAssemblyLines> {

    public NewAssemblyLineAdapter(Context context, ArrayList<GetAssemblyLines> lines) {
        super(context, R.layout.row_dropdown, lines);
    }
}
