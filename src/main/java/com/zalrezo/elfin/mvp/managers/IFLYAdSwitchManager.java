/*
 * Requests GetAdSwitch for a site and broadcasts the outcome on the default EventBus instead of
 * returning it, so any subscriber can react.
 */
package com.zalrezo.elfin.mvp.managers;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.util.ServerApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the iFLY switch of a site and posts it as MsgItem.CheckedSwitchAdEvent; a failure
 * posts MsgItem 1009.
 */
public class IFLYAdSwitchManager {

    public void checkedSwitchAd(Activity activity, int site) {
        ServerApi.get(activity, "GetAdSwitch", new ServerApi.Callback() {
            @Override
            public void onSuccess(String body, JsonElement data) {
                // Data's Status and IsShow fields fill the event through its SerializedName
                // annotations. The post happens on the main thread, where ServerApi delivers.
                EventBus.getDefault().post(ServerApi.GSON.fromJson(data, MsgItem.CheckedSwitchAdEvent.class));
            }

            @Override
            public void onFailure(String message) {
                // The failure message is not passed on; subscribers see only the type 1009.
                EventBus.getDefault().post(new MsgItem(1009));
            }
        }, "site", String.valueOf(site));
    }
}
