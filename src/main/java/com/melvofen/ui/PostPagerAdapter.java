/*
 * Maps each position to a post fragment chosen by the item's type. Image, avatar and video items
 * share one fragment class, friend items get a profile header, and every other type gets a status
 * fragment.
 */
package com.melvofen.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melvofen.model.items.Item;
import com.melvofen.ui.fragments.BasePostFragment;
import com.melvofen.ui.fragments.FriendProfileHeaderFragment;
import com.melvofen.ui.fragments.PostImageFragment;
import com.melvofen.ui.fragments.PostStatusFragment;

/**
 * One page per entry of activity.items, read live by both getItem() and getCount(). The list must not change
 * without the pager being told.
 */
public final class PostPagerAdapter extends FragmentStatePagerAdapter
{
    public @Override final Fragment getItem( int position )
    {
        BasePostFragment fragment;

        Item item = activity.items.get(position);

        switch (item.getType())
        {
            case image:
            case avatar:
            case video:
                fragment = PostImageFragment.newInstance(item);
                // Copies the activity's FOCUS_COMMENT intent flag (false when absent) into the
                // fragment's arguments. This relies on newInstance having set an arguments Bundle,
                // and only image-type fragments get the flag.
                fragment.getArguments().putBoolean("FOCUS_COMMENT", activity.getIntent().getBooleanExtra("FOCUS_COMMENT", false));
                break;

            case friend:
                fragment = FriendProfileHeaderFragment.newInstance(item);

                break;

            default:
                fragment = PostStatusFragment.newInstance(item);
        }

        return fragment;
    }




    public @Override final int getCount()
    {
        return activity.items.size();
    }




    public PostPagerAdapter( PostActivity activity, android.support.v4.app.FragmentManager fragmentManager )
    {
        super(fragmentManager);
        this.activity = activity;
    }




    final PostActivity activity;
}
