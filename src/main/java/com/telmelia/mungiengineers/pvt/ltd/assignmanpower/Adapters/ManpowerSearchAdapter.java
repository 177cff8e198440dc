/*
 * Binds the day's present employees to a RecyclerView. Each row has a check box labelled with the
 * employee code, plus a line with the station and in-time. The adapter keeps two lists: the full
 * list passed in, which the filter always searches, and shownList, which binding and counting
 * read. Ticking a box writes straight into that row's DailyEmpList object, so a selection stays on
 * the shared row while the filter hides or shows it. getDailyEmpList returns every row with its
 * selected flag, shown or not.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.DailyEmpList;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The present employees, one check box a row bound to the row's selected flag, searched by
 * EmployeeFilter.
 */
public class ManpowerSearchAdapter extends RecyclerView.Adapter<ManpowerSearchAdapter.ViewHolder> implements Filterable {

    private final Context context;
    private final ArrayList<DailyEmpList> dailyEmpList;
    /**
     * Starts as the same list object as dailyEmpList; each filter result replaces it with a new
     * list of matches.
     */
    private List<DailyEmpList> shownList;

    public ManpowerSearchAdapter(Context context, ArrayList<DailyEmpList> dailyEmpList) {
        this.context = context;
        this.dailyEmpList = dailyEmpList;
        this.shownList = dailyEmpList;
    }

    /** Every row handed in, whatever the filter shows. */
    public List<DailyEmpList> getDailyEmpList() {
        return dailyEmpList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_employee, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DailyEmpList employee = shownList.get(position);
        // Clears the listener before setChecked because a recycled holder still carries the
        // previous row's listener. setChecked would fire it and write this row's state onto
        // another employee.
        holder.chkEmployee.setOnCheckedChangeListener(null);
        holder.chkEmployee.setText(employee.getEmpCode());
        holder.chkEmployee.setChecked(employee.isSelected());
        holder.txtShift.setText(employee.getStationCode() + "\n" + employee.getInTime());
        holder.chkEmployee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                employee.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter over the full list, so narrowing a query never searches
        // only the previous matches.
        return new EmployeeFilter<DailyEmpList>(dailyEmpList) {
            @Override
            void show(List<DailyEmpList> rows) {
                shownList = rows;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final CheckBox chkEmployee;
        final TextView txtShift;

        ViewHolder(View itemView) {
            super(itemView);
            chkEmployee = (CheckBox) itemView.findViewById(R.id.chk_employee);
            txtShift = (TextView) itemView.findViewById(R.id.txt_employee_shift);
        }
    }
}
