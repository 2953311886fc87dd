package com.melvofen.ui.fragments;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.obtainers.Callback;
import com.melvofen.robospice.retrofit.obtainers.UserObtainer;
import com.melvofen.robospice.retrofit.MelvofenSpiceManager;

/**
 * Requests user data each time b() runs and receives it through Callback<User>.
 */
public abstract class UserDataFragment extends BandwidthAwareFragment implements Callback<User> {

    @Override
    public void b() {
        super.b();
        MelvofenSpiceManager.getInstance(D).executeRequest(new UserObtainer(this));
    }

}
