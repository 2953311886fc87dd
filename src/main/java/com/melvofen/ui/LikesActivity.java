/*
 * Shows a LikesFragment for the Item in the "item" extra. The fragment is added only on a fresh
 * start, because on recreation the fragment manager restores the existing one.
 */
package com.melvofen.ui;

import android.os.Bundle;

import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.ui.fragments.LikesFragment;

public class LikesActivity extends InAppNotificationActivity {

    private Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placeholder_activity_fragment);

        item = getIntent().getParcelableExtra("item");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, LikesFragment.newInstance(item)).commit();
        }
    }
}
