// Stand-in for the engine bridge (com.zalrezo.mobileanjian.ipc.MqBridge), whose engine is not to be
// had here: it only logs that the bridge starts and exits. See README.md.
package com.zalrezo.mobileanjian.ipc;

import android.content.Context;
import android.util.Log;

public class MqBridge {

    public static void init(Context context) {
        Log.i("MqBridge", "started");
    }

    public static void exit() {
        Log.i("MqBridge", "exited");
    }
}
