package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model;

import retrofit.RetrofitError;

/**
 * The body the server answers with when it refuses a call.
 */
public class ErrorResponse {

    private String Message;

    public String getMessage() {
        return Message;
    }

    /**
     * The failed call's body as an ErrorResponse, or null when it has none or it is not this JSON
     * (an HTML error page, say), on which getBodyAs would throw.
     */
    public static ErrorResponse from(RetrofitError error) {
        try {
            return (ErrorResponse) error.getBodyAs(ErrorResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
