/*
 * Sends the iFLY ad statistics through a single static StatisticsCalls shared by all callers, so
 * cancelReqCountStatistics drops every pending request, whichever screen started it.
 */
package com.zalrezo.elfin.mvp.managers;

import android.app.Activity;

/**
 * Statistics of the iFLY ad: type 2 loaded.
 */
public class IFLYAdCountStatistics {

    private static final StatisticsCalls CALLS = new StatisticsCalls();

    public static void requestCountStatistics(Activity activity, int type) {
        CALLS.send(activity, "IFLYAdStatistics", "type", String.valueOf(type));
    }

    public static void cancelReqCountStatistics() {
        CALLS.cancel();
    }
}
