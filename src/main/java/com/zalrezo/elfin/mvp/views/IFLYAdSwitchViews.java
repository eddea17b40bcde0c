package com.zalrezo.elfin.mvp.views;

/**
 * onSwitchFail carries no message: the request failed, or its Code was not "0".
 */
public interface IFLYAdSwitchViews {
    /**
     * @param dataId the switch status, "1" for on
     * @param onAD whether the iFLY ad is to be shown
     */
    void onSwitchSuc(String dataId, boolean onAD);

    void onSwitchFail();
}
