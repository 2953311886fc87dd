package com.melvofen.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.ui.fragments.FilteredFriendsFragment;

public class ManageFavoritesActivity extends UserBaseActivity {

    @Override
    public final void onResult(User user) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // FilteredFriendsFragment is added for the loaded user unless the container already holds
        // a fragment for which isAdded() returns true.
        if (fragment == null || !fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, FilteredFriendsFragment.newInstance(user)).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placeholder_activity_fragment);
    }
}
