/*
 * Shows the title string passed under EXTRA_TITLE, both as the window title and as the screen's
 * only view; IntentUtils.toCallAbGames opens it with that extra.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The abnormal-games list, under the title it is opened with.
 */
public class AbnormalGamesActivity extends Activity {

    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        setContentView(titleView);
    }
}
