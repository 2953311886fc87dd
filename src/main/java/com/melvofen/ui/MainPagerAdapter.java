/*
 * Supplies the five tabs of the main screen, each built from the current user, and reports no
 * pages at all until that user is known. The position picks the fragment in the order posts,
 * conversations, friends, profile, friend search.
 */
package com.melvofen.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.fragments.ConversationsFragment;
import com.melvofen.ui.fragments.FriendsTabFragment;
import com.melvofen.ui.fragments.PostListFragment;
import com.melvofen.ui.fragments.ProfileFragment;
import com.melvofen.ui.fragments.SearchFriendsFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter
{
    public MainPagerAdapter( MainActivity activity, android.support.v4.app.FragmentManager fm )
    {
        super(fm);
        this.activity = activity;
    }




    /**
     * Returns null when user is null or when position is outside 0 to 4; getCount keeps the pager
     * from asking for such positions.
     */
    @Override
    public final Fragment getItem( int position )
    {
        Fragment fragment;

        fragment = null;

        if (user != null)
        {
            switch (position)
            {
                case 0:
                    fragment = PostListFragment.newInstance((UserReference) user);
                    break;

                case 1:
                    fragment = ConversationsFragment.newInstance();
                    break;

                case 2:
                    fragment = FriendsTabFragment.newInstance(user);
                    break;

                case 3:
                    fragment = ProfileFragment.newInstance((UserReference) user);
                    break;

                case 4:
                    fragment = SearchFriendsFragment.newInstance(user);
                    break;
            }
        }

        return fragment;
    }




    @Override
    public final int getCount()
    {
        // Zero pages until user is set, so getItem() is never asked for a page before then. Must match
        // the switch cases in getItem().
        return user == null ? 0 : 5;
    }




    final MainActivity activity;
    /**
     * Assigned from outside this class; the pager only sees the five pages after
     * notifyDataSetChanged is called once this is non-null.
     */
    User                user;
}
