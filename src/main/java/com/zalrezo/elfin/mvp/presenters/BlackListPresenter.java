/*
 * Sends this device's ANDROID_ID to GetBlackList and hands the view the user name taken from Data,
 * with "" meaning not listed. A failure goes to the view's onErrorMsg, marked "GetBlackList".
 */
package com.zalrezo.elfin.mvp.presenters;

import android.app.Activity;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.mvp.views.BlackListView;
import com.zalrezo.elfin.util.ServerApi;

/**
 * Asks whether this device is black-listed; the answer is its user name, or "".
 */
public class BlackListPresenter {

    private final BlackListView view;

    public BlackListPresenter(BlackListView view) {
        this.view = view;
    }

    public void isSetBlackList(Activity activity) {
        String device = Settings.Secure.getString(AppContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        ServerApi.get(activity, "GetBlackList", new ServerApi.Callback() {
            @Override
            public void onSuccess(String body, JsonElement data) {
                // A Data of "u7" gives "u7". A missing or JSON-null Data gives "", the same answer
                // as a device that is not listed.
                view.setBlackListResult(data == null || data.isJsonNull() ? "" : data.getAsString());
            }

            @Override
            public void onFailure(String message) {
                view.onErrorMsg(message, "GetBlackList");
            }
        }, "device", device);
    }
}
