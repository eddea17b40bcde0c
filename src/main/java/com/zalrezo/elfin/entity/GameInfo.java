package com.zalrezo.elfin.entity;

import java.io.Serializable;

/**
 * A game, as the game details screen is opened with it.
 */
public class GameInfo implements Serializable {
    /**
     * A null Id shows as the text "null" on the details screen.
     */
    public String Id;
    public String Name;
}
