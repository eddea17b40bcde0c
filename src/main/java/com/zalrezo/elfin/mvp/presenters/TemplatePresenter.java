package com.zalrezo.elfin.mvp.presenters;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.zalrezo.elfin.entity.TemplateStatus;
import com.zalrezo.elfin.mvp.views.TemplateView;
import com.zalrezo.elfin.util.ServerApi;

/**
 * The version check: GetTemplateManager, then GetMonomerInstallationPackage. A failure's message
 * starts with "10" for the first and "11" for the second, so the view knows which to retry.
 */
public class TemplatePresenter {

    private final TemplateView view;

    public TemplatePresenter(TemplateView view) {
        this.view = view;
    }

    /**
     * @param tag the screen that asks
     * @param method GetTemplateManager or GetMonomerInstallationPackage
     */
    public void singleApkOrTemplateChecked(String tag, Activity activity, final String method) {
        // Any method other than GetTemplateManager gets "11". For example, a failure "timeout" on
        // GetTemplateManager reaches the view as "10timeout".
        final String prefix = "GetTemplateManager".equals(method) ? "10" : "11";
        ServerApi.get(activity, method, new ServerApi.Callback() {
            @Override
            public void onSuccess(String body, JsonElement data) {
                // Parsed from Data. Gson gives null for a missing Data, so the view may receive
                // null.
                view.apkCheckedResult(ServerApi.GSON.fromJson(data, TemplateStatus.class));
            }

            @Override
            public void onFailure(String message) {
                view.onErrorMsg(prefix + message, method);
            }
        });
    }
}
