/*
 * Pages through posts in a ViewPager backed by PostPagerAdapter. Items come either as a list in
 * the "items" extra, shown at once from "POSITION", or from an ActivityRequest for a user and URL
 * pair, whose result is handed to a PostItemListener. The items list is shared by showItem and
 * onPageSelected. For each shown item, notifications linked to it are dismissed and the action bar
 * name opens its author's profile. Media items hide the action bar while paging.
 */
package com.melvofen.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.ActivityRequest;
import com.melvofen.services.notifications.NotificationRegistry;
import com.melvofen.services.notifications.NotificationTarget;
import com.melvofen.ui.invite.ProfileClickListener;
import com.melvofen.utils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class PostActivity extends InAppNotificationActivity implements ViewPager.OnPageChangeListener {

    ViewPager pager;
    FragmentStatePagerAdapter pagerAdapter;
    /**
     * Stays null in the user/URL branch until it is set elsewhere. showItem and onPageSelected
     * index into it directly.
     */
    List<Item> items;

    private Item currentItem;
    private android.support.v7.app.ActionBar actionBar;
    private View actionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();

        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_name, null);
        actionBar.setCustomView(actionBarView, new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) actionBarView.findViewById(R.id.nameTextView)).setText(getResources().getString(R.string.post_activity_actionbar_title));

        setContentView(R.layout.activity_post);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pagerAdapter = new PostPagerAdapter(this, getSupportFragmentManager());

        final ArrayList<Item> itemsList = getIntent().getParcelableArrayListExtra("items");
        if (itemsList != null) {
            final int size = itemsList.size();
            // Copies the parcelled list into a new list sized to fit it exactly.
            items = com.google.common.collect.Lists.newArrayListWithCapacity(size);
            for (Item item : itemsList) {
                items.add(item);
            }
            // With no "POSITION" extra, paging starts at the first item.
            showItem(getIntent().getIntExtra("POSITION", 0));
        } else {
            final UserReference userReference = getIntent().getParcelableExtra("userReference");
            final String urlFragment = getIntent().getStringExtra("URL");
            // Both values are needed to build the request, so a missing one stops creation.
            if (userReference == null || urlFragment == null) {
                throw new IllegalArgumentException("PostActivity needs either a user/URL pair or a list of Item objects to be created.");
            }

            // While the post loads, a title tap opens this user's profile. showItem later points
            // it at the author.
            actionBarView.setOnClickListener(ProfileClickListener.create(this, userReference));

            final ActivityRequest activityRequest = new ActivityRequest(this, urlFragment);
            spiceManager.fetchFresh(activityRequest, activityRequest.getCacheKey(), DurationInMillis.ONE_SECOND, new PostItemListener(this));

        }
    }

    void showItem(int position) {
        // The adapter is attached on the first showItem, so the pager has no pages until items
        // exist.
        if (pager.getAdapter() == null) {
            pager.setAdapter(pagerAdapter);
        }
        pager.setCurrentItem(position);
        // A position outside items throws IndexOutOfBoundsException.
        currentItem = items.get(position);
        NotificationRegistry.instance.dismissByLinkId(this, NotificationTarget.profile, currentItem.getId());

        actionBarView.setOnClickListener(ProfileClickListener.create(this, currentItem.getAuthor()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.action_settings:
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        currentItem = items.get(position);

        // For media items the click listener is left unchanged, so a title tap still opens the
        // previous author's profile.
        if (ModelUtils.isMedia(currentItem)) {
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        } else {
            if (!actionBar.isShowing()) {
                actionBar.show();
            }
            actionBarView.setOnClickListener(ProfileClickListener.create(this, currentItem.getAuthor()));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
