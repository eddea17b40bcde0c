/*
 * Receives the ads that AdImagePresenter fetched, with their site already set.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.Ad;

public interface AdImageView {
    void imgAdResult(Ad ad);
}
