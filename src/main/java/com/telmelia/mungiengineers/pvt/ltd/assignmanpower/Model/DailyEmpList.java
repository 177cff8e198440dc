package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model;

/**
 * A present employee of the day: DutyDate comes as dd/MM/yyyy, InTime and OutTime as
 * dd/MM/yyyy HH:mm:ss. The selected flag is the row's check box.
 */
public class DailyEmpList extends ViewHistorytEmployees {

    private String DutyDate;
    private Integer ShiftId;
    private transient boolean selected;

    public String getDutyDate() {
        return DutyDate;
    }

    public Integer getShiftId() {
        return ShiftId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
