/*
 * Hosts a SearchFragment in the placeholder layout to display search results.
 */
package com.melvofen.ui;

import android.os.Bundle;

import com.melvofen.R;
import com.melvofen.ui.fragments.SearchFragment;

/**
 * Activity to display search results.
 */
public class SearchResultsActivity extends InAppNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.placeholder_activity_fragment);
        // The fragment is added only on first creation; after recreation the fragment manager has
        // already restored it, so adding again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SearchFragment()).commit();
        }
    }

}
