package com.zalrezo.elfin.mvp.views;

/**
 * Both results arrive on the main thread, through ServerApi.
 */
public interface BlackListView extends BaseView {
    /**
     * @param username the user name of a black-listed device, or "" for any other
     */
    void setBlackListResult(String username);
}
