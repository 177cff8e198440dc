/*
 * Holds one static int, zero until something assigns it.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.info;

public class LoginInfo {

    public static int gIntAssyParentStation;
}
