package com.zalrezo.elfin.entity;

/**
 * The answer of GetFreeElfGameRecommended_New: the recommended game.
 */
public class GameSwitchBean {

    /**
     * Gson fills these from keys named exactly like the fields.
     */
    public DataBean Data;

    public static class DataBean {
        public String Path;
        //2 网页游戏
        public String Type;
        public String Name;
    }
}
