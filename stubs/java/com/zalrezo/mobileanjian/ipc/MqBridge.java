// Stand-in for the engine bridge (com.zalrezo.mobileanjian.ipc.MqBridge), whose engine is not to be
// had here: it only keeps whether the bridge is running. See README.md.
package com.zalrezo.mobileanjian.ipc;

import android.content.Context;
import android.util.Log;

public class MqBridge {

    private static boolean running;

    public static void init(Context context) {
        running = true;
        Log.i("MqBridge", "started");
    }

    public static void exit() {
        running = false;
        Log.i("MqBridge", "exited");
    }

    public static boolean isRunning() {
        return running;
    }
}
