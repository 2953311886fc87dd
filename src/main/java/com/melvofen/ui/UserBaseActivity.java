package com.melvofen.ui;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.obtainers.Callback;
import com.melvofen.robospice.retrofit.obtainers.UserObtainer;

/**
 * Activity that requests a {@link User} when it starts.
 */
public abstract class UserBaseActivity extends InAppNotificationActivity implements Callback<User> {

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only on first creation; this activity is passed in as the
        // Callback<User>.
        spiceManager.executeObtainer(new UserObtainer(this));
    }

}
