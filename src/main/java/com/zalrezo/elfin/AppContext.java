package com.zalrezo.elfin;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.mobileanjian.ipc.MqBridge;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: shared settings, the ad filter flag, the run time given to black-listed
 * devices and the engine start.
 */
public class AppContext extends Application {

    /**
     * Set in onCreate; null before the application has been created.
     */
    private static AppContext instance;

    public SharedPreferences mSharePre;

    //云手机不显示广告
    public boolean isFilterAds = false;

    //黑名单设备的运行时间（分钟）
    public int runTime;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The private "elfin" file, which also holds server_url and recommend_games_link.
        mSharePre = getSharedPreferences("elfin", MODE_PRIVATE);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    /**
     * Starts the engine side: the phone state service and the engine bridge. The version dialog's
     * exit path stops both.
     */
    public void initEngine() {
        startService(new Intent(this, PhoneStateService.class));
        MqBridge.init(this);
    }
}
