/*
 * Starts FullscreenVideoActivity for one item on click, passing it under the "ARG_VIDEO_ITEM"
 * extra; the context and item are fixed when create is called.
 */
package com.melvofen.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvofen.model.items.Item;
import com.melvofen.ui.FullscreenVideoActivity;

public final class VideoClickListener implements View.OnClickListener
{
  private Context context;
  private Item item;

  private VideoClickListener(Context context, Item item) {
    this.context = context;
    this.item = item;
  }

  public static VideoClickListener create(Context context, Item item) {
    return new VideoClickListener(context, item);
  }

  @Override
  public final void onClick(View view) {
    Intent videoIntent = new Intent(context, FullscreenVideoActivity.class);
    videoIntent.putExtra("ARG_VIDEO_ITEM", item);
    context.startActivity(videoIntent);
  }
}
