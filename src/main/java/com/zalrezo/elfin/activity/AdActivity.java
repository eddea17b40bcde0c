/*
 * Hosts AdFragment over the whole content area and gives it the AdPassData read from the intent
 * extra keyed by this class's canonical name.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.fragment.AdFragment;

/**
 * The splash-ad screen, handed an AdPassData under this class's canonical name.
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // AdFragment, and a new one would replace it along with its state.
        if (savedInstanceState == null) {
            AdPassData adPassData = getIntent().getParcelableExtra(AdActivity.class.getCanonicalName());
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, AdFragment.newInstance(adPassData)).commit();
        }
    }
}
