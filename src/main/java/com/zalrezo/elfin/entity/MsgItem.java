package com.zalrezo.elfin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * EventBus messages. 1006: the ad request failed; 1007: the server time request failed; 1009: the
 * switch request failed. The nested events do not extend MsgItem, so MsgItem subscribers do not
 * get them.
 */
public class MsgItem {

    private final int msgType;

    public MsgItem(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * The iFLY switch of a site, as GetAdSwitch gives it.
     */
    public static class CheckedSwitchAdEvent {
        /**
         * Gson maps the answer's Status and IsShow keys to these fields.
         */
        @SerializedName("Status")
        public final String status;
        @SerializedName("IsShow")
        public final boolean isShow;

        public CheckedSwitchAdEvent(String status, boolean isShow) {
            this.status = status;
            this.isShow = isShow;
        }
    }

    /**
     * The whole GetServerTime answer.
     */
    public static class GetServerTime {
        /**
         * The raw JSON text of the whole answer, with Code and Message included.
         */
        public final String data;

        public GetServerTime(String data) {
            this.data = data;
        }
    }
}
