/*
 * Lists a report's assigned employees in a RecyclerView, one row each with the employee code and a
 * line of station, in-time and out-time. Like the manpower list, it keeps the full list for
 * searching and a shownList for binding and counting. The filter swaps shownList for its matches
 * and redraws the whole list.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.ViewHistorytEmployees;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports' list of assigned employees, searched by EmployeeFilter.
 */
public class ViewHistoryReocrds extends RecyclerView.Adapter<ViewHistoryReocrds.ViewHolder> implements Filterable {

    private final Context context;
    private final ArrayList<ViewHistorytEmployees> employees;
    /**
     * Same list object as employees until the first filter result arrives.
     */
    private List<ViewHistorytEmployees> shownList;

    public ViewHistoryReocrds(Context context, ArrayList<ViewHistorytEmployees> employees) {
        this.context = context;
        this.employees = employees;
        this.shownList = employees;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewHistorytEmployees employee = shownList.get(position);
        holder.txtEmpCode.setText(employee.getEmpCode());
        holder.txtShift.setText(employee.getStationCode() + "   " + employee.getInTime() + " - " + employee.getOutTime());
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    @Override
    public Filter getFilter() {
        // Filters over the full list each time, not over what is currently shown.
        return new EmployeeFilter<ViewHistorytEmployees>(employees) {
            @Override
            void show(List<ViewHistorytEmployees> rows) {
                shownList = rows;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtEmpCode;
        final TextView txtShift;

        ViewHolder(View itemView) {
            super(itemView);
            txtEmpCode = (TextView) itemView.findViewById(R.id.txt_emp_code);
            txtShift = (TextView) itemView.findViewById(R.id.txt_emp_shift);
        }
    }
}
