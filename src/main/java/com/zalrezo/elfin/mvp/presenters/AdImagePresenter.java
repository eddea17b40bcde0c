package com.zalrezo.elfin.mvp.presenters;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.util.ServerApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the ads of a site. A failure posts MsgItem 1006.
 */
public class AdImagePresenter {

    private final AdImageView view;

    public AdImagePresenter(AdImageView view) {
        this.view = view;
    }

    /**
     * @param site 1 the back ad, 3 the open-screen ad
     * @param tag the screen the ad is for
     */
    public void adShow(Activity activity, final int site, String tag) {
        ServerApi.get(activity, "GetAdvertisement", new ServerApi.Callback() {
            @Override
            public void onSuccess(String body, JsonElement data) {
                // Parsed from the whole body, so Data lands in Ad.Data. site is not in the answer
                // and is set from the request.
                Ad ad = ServerApi.GSON.fromJson(body, Ad.class);
                ad.site = site;
                view.imgAdResult(ad);
            }

            @Override
            public void onFailure(String message) {
                // A failure goes to EventBus, not to the view, and its message text is dropped.
                EventBus.getDefault().post(new MsgItem(1006));
            }
        }, "site", String.valueOf(site));
    }
}
