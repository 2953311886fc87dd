/*
 * Shows an image post in a PostImageFragment. The item comes from the intent or, given a user
 * reference and a URL, is fetched in the background with PostImageListener.
 */
package com.melvofen.ui;

import android.os.Bundle;

import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.ActivityRequest;
import com.melvofen.ui.fragments.PostImageFragment;

public class PostImageActivity extends SpiceBaseActivity {

    Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placeholder_activity_fragment);

        item = (Item) getIntent().getParcelableExtra("ITEM");

        if (item == null) {
            UserReference userReference = (UserReference) getIntent().getParcelableExtra("userReference");
            String url = getIntent().getStringExtra("URL");

            // Without an item, both extras are required; a missing one throws
            // IllegalArgumentException during onCreate.
            if (userReference == null || url == null) {
                throw new IllegalArgumentException("PostActivity needs either a user/URL pair or a list of Item objects to be created.");
            }

            /**
             * Load the item as a background task.
             */
            spiceManager.fetch(new ActivityRequest(this, url), new PostImageListener(this));
        }

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one. The item may still be null here while it is being
        // fetched.
        if (savedInstanceState == null) {
            PostImageFragment fragment = PostImageFragment.newInstance(item);
            // Copies the caller's FOCUS_COMMENT flag, false by default, into the arguments that
            // newInstance set up.
            fragment.getArguments().putBoolean("FOCUS_COMMENT", getIntent().getBooleanExtra("FOCUS_COMMENT", false));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

}
