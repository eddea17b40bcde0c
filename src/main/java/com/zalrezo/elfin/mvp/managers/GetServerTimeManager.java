package com.zalrezo.elfin.mvp.managers;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.util.ServerApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the server time and posts the whole answer as MsgItem.GetServerTime; a failure posts
 * MsgItem 1007.
 */
public class GetServerTimeManager {

    public void getServerTime(Activity activity) {
        ServerApi.get(activity, "GetServerTime", new ServerApi.Callback() {
            @Override
            public void onSuccess(String body, JsonElement data) {
                // Posts the whole body, not Data. The post runs on the main thread, where
                // ServerApi delivers.
                EventBus.getDefault().post(new MsgItem.GetServerTime(body));
            }

            @Override
            public void onFailure(String message) {
                // The failure message is dropped; subscribers only learn that the request failed.
                EventBus.getDefault().post(new MsgItem(1007));
            }
        });
    }
}
