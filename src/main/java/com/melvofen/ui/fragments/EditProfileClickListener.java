package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.ConfigurationActivity;

/**
 * Listens to the edit profile button on the my user fragment.
 */
final class EditProfileClickListener implements View.OnClickListener {

    final UserProfileFragment owner;

    EditProfileClickListener(UserProfileFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens ConfigurationActivity. This listener is attached only on the user's own profile.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.getActivity(), ConfigurationActivity.class);
        owner.startActivity(i);
    }

}
