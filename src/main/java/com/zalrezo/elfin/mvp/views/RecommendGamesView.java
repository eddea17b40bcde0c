/*
 * Receives RecommendGamesPresenter's parsed answer, or its failure through BaseView.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.GameSwitchBean;

public interface RecommendGamesView extends BaseView {
    void gamesSwitch(GameSwitchBean gameSwitchBean);
}
