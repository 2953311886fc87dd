/*
 * Supplies a FriendProfileHeaderFragment built from the Item that PostStatusActivity passes to
 * createFragment.
 */
package com.melvofen.ui;

import android.support.v4.app.Fragment;

import com.melvofen.model.items.Item;
import com.melvofen.ui.fragments.FriendProfileHeaderFragment;

public class PostFriendActivity extends PostStatusActivity {

    @Override
    protected final Fragment createFragment(Item item) {

        return FriendProfileHeaderFragment.newInstance(item);
    }
}
