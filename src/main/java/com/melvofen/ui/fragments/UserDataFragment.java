package com.melvofen.ui.fragments;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.obtainers.Callback;
import com.melvofen.robospice.retrofit.obtainers.UserObtainer;
import com.melvofen.robospice.retrofit.ApiSpiceManager;

/**
 * Requests user data each time onStart() runs and receives it through Callback<User>.
 */
public abstract class UserDataFragment extends BandwidthAwareFragment implements Callback<User> {

    @Override
    public void onStart() {
        super.onStart();
        ApiSpiceManager.getInstance(getActivity()).executeObtainer(new UserObtainer(this));
    }

}
