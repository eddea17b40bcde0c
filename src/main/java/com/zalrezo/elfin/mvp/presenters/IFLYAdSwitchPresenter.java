/*
 * Fetches GetAdSwitch for a site and passes the status and show flag straight to one view, rather
 * than posting to EventBus. Only the latest Call is kept. Once stop() cancels it, or the activity
 * finishes, the result never reaches the view.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.mvp.views.IFLYAdSwitchViews;
import com.zalrezo.elfin.util.ServerApi;

import okhttp3.Call;

/**
 * Asks for the iFLY switch of a site and hands it to the view; stop() drops a pending answer.
 */
public class IFLYAdSwitchPresenter {

    private final Activity activity;
    private final IFLYAdSwitchViews view;
    /**
     * Each load() overwrites this field, so stop() reaches only the most recent request.
     */
    private Call call;

    public IFLYAdSwitchPresenter(Activity activity, IFLYAdSwitchViews view) {
        this.activity = activity;
        this.view = view;
    }

    public void load(int site) {
        call = ServerApi.get(activity, "GetAdSwitch", new ServerApi.Callback() {
            @Override
            public void onSuccess(String body, JsonElement data) {
                MsgItem.CheckedSwitchAdEvent adSwitch = ServerApi.GSON.fromJson(data, MsgItem.CheckedSwitchAdEvent.class);
                view.onSwitchSuc(adSwitch.status, adSwitch.isShow);
            }

            @Override
            public void onFailure(String message) {
                view.onSwitchFail();
            }
        }, "site", String.valueOf(site));
    }

    public void stop() {
        if (call != null) {
            // ServerApi checks for cancellation at delivery time, so an answer that has arrived
            // but not yet been delivered is dropped too.
            call.cancel();
        }
    }
}
