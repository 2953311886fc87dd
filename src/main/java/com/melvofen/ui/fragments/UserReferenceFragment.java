package com.melvofen.ui.fragments;

import android.os.Bundle;

import com.melvofen.model.user.UserReference;

/**
 * Base class for all {@link SpiceFragment} that display data of a single user.
 * <p>
 * Takes care of de-serializing the {@link UserReference} out of the fragment arguments.
 */
public abstract class UserReferenceFragment extends UserDataFragment {

    protected UserReference userReference;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // The reference is required under the argument key userReference; a missing one throws
        // here rather than failing later.
        userReference = (UserReference) getArguments().getParcelable("userReference");
        if (userReference == null) {
            throw new IllegalArgumentException("UserReference must not be null.");
        }
    }
}
