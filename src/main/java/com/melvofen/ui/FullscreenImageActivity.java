/*
 * Shows one image full screen in a TouchImageView loaded with Picasso, with a CloseClickListener
 * attached to taps. The source is the first extra present, checked in order: an Item photo, then a
 * Message image, then a user's large avatar. With none of these extras the view stays empty.
 */
package com.melvofen.ui;

import android.app.Activity;
import android.os.Bundle;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.conversations.Message;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.views.custom.TouchImageView;
import com.melvofen.utils.ModelUtils;

public class FullscreenImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_post_detail);

        final TouchImageView imageView = (TouchImageView) findViewById(R.id.fullscreen_content);
        imageView.setOnClickListener(new CloseClickListener(this));

        final Item item = getIntent().getParcelableExtra("ARG_IMAGE_ITEM");
        if (item != null) {
            // A null callback means no completion or error handling follows the load.
            ModelUtils.loadItemPhoto(Picasso.with(this), item).into(imageView, null);
        } else {
            final Message message = getIntent().getParcelableExtra("ARG_MESSAGE");
            if (message != null) {
                ModelUtils.loadMessageImage(Picasso.with(this), message).into(imageView, null);
            } else {
                final UserReference user = getIntent().getParcelableExtra("ARG_USER_REFERENCE");
                if (user != null) {
                    ModelUtils.loadLargeAvatar(Picasso.with(this), user).into(imageView, null);
                }
            }
        }
    }
}
