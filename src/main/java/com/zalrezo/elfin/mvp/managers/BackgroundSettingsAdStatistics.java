package com.zalrezo.elfin.mvp.managers;

import android.app.Activity;

/**
 * Statistics of the back-end's own ads: type "1" clicked, "2" arrived, "3" shown.
 */
public class BackgroundSettingsAdStatistics {

    /**
     * Per instance, so cancelling drops only the requests this instance sent.
     */
    private final StatisticsCalls calls = new StatisticsCalls();

    public void backgroundStatisticsAdCount(Activity activity, String id, String type) {
        calls.send(activity, "AdStatistics", "id", id, "type", type);
    }

    public void cancelReqCountStatistics() {
        calls.cancel();
    }
}
