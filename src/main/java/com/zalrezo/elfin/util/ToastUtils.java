package com.zalrezo.elfin.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows a long toast; nothing once the screen that asked is gone.
     */
    public static void showToastLong(Context context, String message) {
        // A null context shows nothing and does not throw.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
