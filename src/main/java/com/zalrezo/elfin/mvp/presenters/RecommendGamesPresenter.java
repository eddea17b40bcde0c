/*
 * Fetches the recommended game and hands the whole answer, parsed as GameSwitchBean, to the view.
 * A failure reaches onErrorMsg, marked with the method name so the view can tell which request
 * failed.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.zalrezo.elfin.entity.GameSwitchBean;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.util.ServerApi;

/**
 * Asks for the recommended game.
 */
public class RecommendGamesPresenter {

    private static final String METHOD = "GetFreeElfGameRecommended_New";

    private final RecommendGamesView view;

    public RecommendGamesPresenter(RecommendGamesView view) {
        this.view = view;
    }

    public void gameJumpSwitch(Activity activity) {
        ServerApi.get(activity, METHOD, new ServerApi.Callback() {
            @Override
            public void onSuccess(String body, JsonElement data) {
                // The whole body is parsed here, not Data, because GameSwitchBean holds its own
                // Data field.
                view.gamesSwitch(ServerApi.GSON.fromJson(body, GameSwitchBean.class));
            }

            @Override
            public void onFailure(String message) {
                view.onErrorMsg(message, METHOD);
            }
        });
    }
}
