package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model;

/**
 * A line or press-shop store: its code (Value) and name (Text).
 */
public class GetAssemblyLines {

    private String Value;
    private String Text;

    public String getValue() {
        return Value;
    }

    public String getText() {
        return Text;
    }

    /** The dropdown shows, filters by and completes to the name. */
    @Override
    public String toString() {
        return Text;
    }
}
