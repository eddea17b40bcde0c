/*
 * Shows the name and id of the GameInfo passed under EXTRA_GAME, with the name as the title.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrezo.elfin.entity.GameInfo;

/**
 * One game's details.
 */
public class GameDetailsActivity extends Activity {

    public static final String EXTRA_GAME = "game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present; without it gameInfo is null and the next line throws.
        // IntentUtils.toAbGamesDetailsActivity puts it.
        GameInfo gameInfo = (GameInfo) getIntent().getSerializableExtra(EXTRA_GAME);
        setTitle(gameInfo.Name);
        TextView details = new TextView(this);
        details.setText(gameInfo.Name + "\n" + gameInfo.Id);
        setContentView(details);
    }
}
