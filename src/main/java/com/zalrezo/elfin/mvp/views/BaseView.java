package com.zalrezo.elfin.mvp.views;

/**
 * What every view gets when its request fails: the message and which request it was.
 */
public interface BaseView {
    /**
     * mark is the failed request's server method; errorMsg may be empty.
     */
    void onErrorMsg(String errorMsg, String mark);
}
