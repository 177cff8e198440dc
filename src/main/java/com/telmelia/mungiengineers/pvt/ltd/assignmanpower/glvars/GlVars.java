package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.glvars;

public class GlVars {

    /** Parent id of the assembly lines on the server. */
    public static int gIntAssyParentStation = 1;

    /** Parent id of the press-shop stores on the server. */
    public static int gIntPressShopParent = 2;
}
