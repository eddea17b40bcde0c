/*
 * Launcher activity that places SplashFragment over the whole content area the first time it is
 * created.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrezo.elfin.fragment.SplashFragment;

/**
 * The launcher: shows the launch screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, when the fragment manager has already restored SplashFragment.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SplashFragment.newInstance()).commit();
        }
    }
}
