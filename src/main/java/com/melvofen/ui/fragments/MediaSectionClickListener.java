/*
 * Opens MediaActivity for the user shown in the media section, passing that reference as the
 * "userReference" extra.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.melvofen.ui.MediaActivity;

/**
 * Listens to the media section to open a media listing.
 */
final class MediaSectionClickListener implements View.OnClickListener {

    /**
     * The section fragment supplies both the context and the user reference.
     */
    final MediaSectionFragment owner;

    MediaSectionClickListener(MediaSectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.getActivity(), MediaActivity.class);
        i.putExtra("userReference", owner.userReference);
        owner.startActivity(i);
    }

}
