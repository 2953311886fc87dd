/*
 * Image row with a play button on top. It reuses ImageItemView's layout and its final bind. The
 * button only routes to BasePostView.onClick, which sends video items to the image detail screen.
 */
package com.melvofen.ui.views.items;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;

public final class VideoItemView extends ImageItemView {

    private ImageButton playButton;

    public VideoItemView(Item item,
                         User currentUser,
                         FragmentActivity activity,
                         ViewGroup parent) {
        super(item, currentUser, activity, parent);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        // Looked up in the image layout fixed by ImageItemView, so that layout must hold
        // play_button. The button is made visible explicitly for video rows.
        playButton = (ImageButton) view.findViewById(R.id.play_button);

        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(this);
    }

}
