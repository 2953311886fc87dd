/*
 * Plays an Item's video full screen with a MediaController. getOverlayView, called through
 * AutoHideActivity, sets the layout, starts playback and returns the VideoView as the overlay
 * view.
 */
package com.melvofen.ui;

import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.utils.ModelUtils;

public class FullscreenVideoActivity extends AutoHideActivity {

    @Override
    protected final View getOverlayView() {
        setContentView(R.layout.activity_video_post_detail);

        final VideoView videoView = (VideoView) findViewById(R.id.fullscreen_content);
        final Item item = getIntent().getParcelableExtra("ARG_VIDEO_ITEM");
        final String videoUrl = ModelUtils.getVideoUrl(item);
        videoView.setVideoPath(videoUrl);
        videoView.setMediaController(new MediaController(this));
        videoView.start();

        return videoView;
    }

}
