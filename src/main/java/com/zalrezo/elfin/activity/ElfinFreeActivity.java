/*
 * The main screen, which shows only the app name; toCallActivity opens it from any Context.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrezo.elfin.R;

/**
 * The main screen.
 */
public class ElfinFreeActivity extends Activity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context, such as the
     * application or a service, which Android otherwise rejects.
     */
    public static void toCallActivity(Context context) {
        Intent intent = new Intent(context, ElfinFreeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        setContentView(title);
    }
}
