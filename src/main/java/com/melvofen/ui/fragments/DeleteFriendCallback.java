/*
 * Reports the outcome of the unfriend request sent from ProfileFragment. On success it shows a
 * long toast and finishes the host activity, closing the profile. On failure it only shows a long
 * toast, and the profile stays open.
 */
package com.melvofen.ui.fragments;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;

final class DeleteFriendCallback implements RequestListener {
    final ProfileFragment fragment;

    DeleteFriendCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        Toast.makeText(this.fragment.getActivity(), R.string.delete_friend_success_toast, Toast.LENGTH_LONG).show();
        this.fragment.getActivity().finish();
    }

    @Override
    public final void onRequestFailure(SpiceException exception) {
        Toast.makeText(this.fragment.getActivity(), R.string.delete_friend_failed_toast, Toast.LENGTH_LONG).show();
    }
}
