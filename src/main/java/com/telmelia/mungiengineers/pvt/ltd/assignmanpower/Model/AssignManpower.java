/*
 * Collects one assignment's fields through setters only. The capitalised field names are the keys
 * the posted JSON body carries, inside InsertManpowerEntry's list.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model;

/**
 * One employee assigned to a station, as posted to the server.
 */
public class AssignManpower {

    private String EmpCode;
    private String StationCode;
    private String DutyDate;
    /**
     * An Integer rather than an int, so it stays null until set.
     */
    private Integer ShiftId;
    private String InTime;
    private String OutTime;
    private String DeviceID;
    private String EmpSign;

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public void setDutyDate(String dutyDate) {
        DutyDate = dutyDate;
    }

    public void setShiftId(Integer shiftId) {
        ShiftId = shiftId;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setEmpSign(String empSign) {
        EmpSign = empSign;
    }
}
