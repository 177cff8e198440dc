package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.util;

/**
 * Builds the Retrofit client on the server's address, read from the system property
 * "assignmanpower.server" and defaulting to the server replacement on this machine.
 */
public class RestAdapter {

    public static final String SERVER_PROPERTY = "assignmanpower.server";

    public static retrofit.RestAdapter getRestAdapter() {
        return new retrofit.RestAdapter.Builder()
                .setEndpoint(System.getProperty(SERVER_PROPERTY, "http://localhost:8080"))
                .build();
    }
}
