package com.melvofen.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.ui.fragments.NewConversationFragment;

public class NewConversationActivity extends UserBaseActivity {

    @Override
    public final void onResult(User loggedInUser) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // NewConversationFragment is added for the logged-in user unless the container already
        // holds a fragment for which isAdded() returns true.
        if (fragment == null || !fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, NewConversationFragment.newInstance(loggedInUser)).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.placeholder_activity_fragment);
    }

}
