package com.zalrezo.elfin.util;

import android.util.Log;

/**
 * A logger with a fixed tag.
 */
public class CommonLog {

    private final String tag;

    public CommonLog(String tag) {
        this.tag = tag;
    }

    /**
     * Always logs at error level, whatever the message.
     */
    public void e(String message) {
        Log.e(tag, message);
    }
}
