package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model;

/**
 * A station or press-shop machine of a line, with its machine family and machine.
 */
public class AssyStation {

    private String AssyStation;
    private String MachineFamily;
    private String Machine;

    public String getAssyStation() {
        return AssyStation;
    }

    public String getMachineFamily() {
        return MachineFamily;
    }

    public String getMachine() {
        return Machine;
    }

    /** The dropdown shows, filters by and completes to the station's name. */
    @Override
    public String toString() {
        return AssyStation;
    }
}
