package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model;

/**
 * An employee at a station with the shift's in and out times, as the reports list the assigned
 * ones.
 */
public class ViewHistorytEmployees {

    private String EmpCode;
    private String StationCode;
    private String InTime;
    private String OutTime;

    public String getEmpCode() {
        return EmpCode;
    }

    public String getStationCode() {
        return StationCode;
    }

    public String getInTime() {
        return InTime;
    }

    public String getOutTime() {
        return OutTime;
    }
}
