package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model;

import java.util.List;

/**
 * The body of InsertAssyManPower: the rows to assign.
 */
public class InsertManpowerEntry {

    private List<AssignManpower> AssignManpower;

    public void setAssignManpower(List<AssignManpower> assignManpower) {
        AssignManpower = assignManpower;
    }
}
