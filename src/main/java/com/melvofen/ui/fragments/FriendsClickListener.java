/*
 * Opens FriendsActivity for the user shown in a FriendsFragment, passing that fragment's
 * userReference under the "userReference" extra.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.FriendsActivity;

final class FriendsClickListener implements View.OnClickListener {
    final FriendsFragment friendsFragment;

    FriendsClickListener(final FriendsFragment friendsFragment) {
        this.friendsFragment = friendsFragment;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent(friendsFragment.getActivity(), FriendsActivity.class);
        intent.putExtra("userReference", friendsFragment.userReference);
        friendsFragment.startActivity(intent);
    }

}
