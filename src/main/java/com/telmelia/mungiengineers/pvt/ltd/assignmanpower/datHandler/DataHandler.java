package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.datHandler;

import android.content.Context;

/**
 * Every screen builds one on the application context; the screens call nothing else of it.
 */
public class DataHandler {

    private final Context context;

    public DataHandler(Context context) {
        this.context = context;
    }
}
