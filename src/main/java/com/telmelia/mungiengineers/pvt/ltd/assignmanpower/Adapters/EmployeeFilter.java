package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Adapters;

import android.widget.Filter;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.ViewHistorytEmployees;

import java.util.ArrayList;
import java.util.List;

/**
 * The employee lists' search: narrows the rows to those whose employee or station code holds the
 * typed text, ignoring case, and hands them to show().
 */
abstract class EmployeeFilter<T extends ViewHistorytEmployees> extends Filter {

    private final List<T> rows;

    EmployeeFilter(List<T> rows) {
        this.rows = rows;
    }

    abstract void show(List<T> rows);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString().toLowerCase();
        List<T> matches = new ArrayList<>();
        for (T row : rows) {
            if (row.getEmpCode().toLowerCase().contains(query) || row.getStationCode().toLowerCase().contains(query)) {
                matches.add(row);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        show((List<T>) results.values);
    }
}
