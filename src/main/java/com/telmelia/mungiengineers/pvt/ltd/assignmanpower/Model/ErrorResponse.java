package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model;

/**
 * The body the server answers with when it refuses a call.
 */
public class ErrorResponse {

    private String Message;

    public String getMessage() {
        return Message;
    }
}
