/*
 * A started service that registers a PhoneStateListener for call-state changes in onCreate and
 * unregisters it in onDestroy. Each change is only logged. It offers no binding, and
 * AppContext.initEngine starts it.
 */
package com.zalrezo.elfin.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * The engine side's service: it follows the phone's call state while the app runs, and stops
 * following it when stopped.
 */
public class PhoneStateService extends Service {

    private static final String TAG = "PhoneStateService";

    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Log.i(TAG, "call state " + state);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers the listener again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
