/*
 * Shows a status post with a custom action bar whose title opens the author's profile. The item
 * comes from the ITEM extra or is fetched from the URL extra with PostStatusListener. bindItem
 * records the item, points the title at its author and dismisses profile notifications for the
 * item's id. Subclasses can swap the fragment through createFragment.
 */
package com.melvofen.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.ActivityRequest;
import com.melvofen.services.notifications.NotificationRegistry;
import com.melvofen.services.notifications.NotificationTarget;
import com.melvofen.ui.fragments.PostStatusFragment;
import com.melvofen.ui.invite.ProfileClickListener;

public class PostStatusActivity extends InAppNotificationActivity {

    private Item item;

    private View actionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // The view must be inflated before bindItem runs, since bindItem sets its click listener.
        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_name, null);
        actionBar.setCustomView(actionBarView, new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView name = (TextView) actionBarView.findViewById(R.id.nameTextView);
        name.setText(getResources().getString(R.string.post_activity_actionbar_title));

        setContentView(R.layout.placeholder_activity_fragment);

        // A null extra leaves item null and the title unbound, so the branch below then needs a
        // user reference and a URL.
        bindItem((Item) getIntent().getParcelableExtra("ITEM"));

        if (item == null) {
            UserReference userReference = (UserReference) getIntent().getParcelableExtra("userReference");
            String url = getIntent().getStringExtra("URL");

            if (userReference == null || url == null) {
                throw new IllegalArgumentException("PostActivity needs either a user/URL pair or a list of Item objects to be created.");
            }
            // Without an item, tapping the title opens the profile of the user reference extra.
            actionBarView.setOnClickListener(ProfileClickListener.create(this, userReference));

            /**
             * Load the item as a background task.
             */
            spiceManager.fetch(new ActivityRequest(this, url), new PostStatusListener(this));
        }

        if (savedInstanceState == null) {
            // The fragment is added only on first creation, with item possibly null while it
            // loads; recreation reuses the restored fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment(item)).commit();
        }
    }

    void bindItem(Item newItem) {
        this.item = newItem;
        if (this.item != null) {
            actionBarView.setOnClickListener(ProfileClickListener.create(this, this.item.getAuthor()));
            // Dismisses registered notifications of the profile target whose link id is this
            // item's id.
            NotificationRegistry.instance.dismissByLinkId(this, NotificationTarget.profile, this.item.getId());
        }
    }

    protected Fragment createFragment(Item item) {
        return PostStatusFragment.newInstance(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings entry is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
