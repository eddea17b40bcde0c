/*
 * Converts dip to whole pixels, rounding to nearest; for example, 3 dip at density 1.5 gives 5.
 */
package com.zalrezo.elfin.util;

import android.content.Context;

public class AppDeviceUtils {

    public static int getDipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
