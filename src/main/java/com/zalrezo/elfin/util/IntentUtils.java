/*
 * Each method builds an explicit Intent carrying the target screen's extra, then starts it through
 * start(). start() adds FLAG_ACTIVITY_NEW_TASK so any Context, including the application, can be
 * used. The web-game path also saves the link in the shared preferences before starting.
 */
package com.zalrezo.elfin.util;

import android.content.Context;
import android.content.Intent;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.activity.AbnormalGamesActivity;
import com.zalrezo.elfin.activity.GameDetailsActivity;
import com.zalrezo.elfin.activity.WebGamesActivity;
import com.zalrezo.elfin.entity.GameInfo;

/**
 * Opens the game screens.
 */
public class IntentUtils {

    /**
     * Opens a web game. Its path is saved as recommend_games_link, so the recommended game opens
     * by itself only once.
     */
    public static void toCallWebGamesActivity(Context context, String name, String path) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // read right after sees the new link.
        AppContext.getInstance().mSharePre.edit().putString("recommend_games_link", path).apply();
        start(context, new Intent(context, WebGamesActivity.class)
                .putExtra(WebGamesActivity.EXTRA_NAME, name)
                .putExtra(WebGamesActivity.EXTRA_PATH, path));
    }

    public static void toCallAbGames(Context context, String title) {
        // AbnormalGamesActivity reads the title back under the same EXTRA_TITLE key.
        start(context, new Intent(context, AbnormalGamesActivity.class).putExtra(AbnormalGamesActivity.EXTRA_TITLE, title));
    }

    public static void toAbGamesDetailsActivity(Context context, GameInfo gameInfo) {
        // GameInfo travels as a Serializable. GameDetailsActivity needs this extra to be present
        // and non-null.
        start(context, new Intent(context, GameDetailsActivity.class).putExtra(GameDetailsActivity.EXTRA_GAME, gameInfo));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context without this flag throws, so every path
        // sets it here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
