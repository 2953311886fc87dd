/*
 * Opens FullscreenImageActivity for a message or a user's picture. Each factory sets one of
 * message or user, and onClick puts that object under its own extra key.
 */
package com.melvofen.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvofen.model.conversations.Message;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.FullscreenImageActivity;

public final class ImageClickListener implements View.OnClickListener {
  private Context context;
  private Message message;
  private Item item;
  private UserReference user;
  
  private ImageClickListener(Context context, Message message) {
    this.context = context;
    this.message = message;
  }

  private ImageClickListener(Context context, UserReference user) {
    this.context = context;
    this.user = user;
  }

  public static ImageClickListener forMessage(Context context, Message message) {
    return new ImageClickListener(context, message);
  }

  public static ImageClickListener forUser(Context context, UserReference user) {
    return new ImageClickListener(context, user);
  }

  @Override
  public final void onClick(View view) {
    Intent imageIntent = new Intent(context, FullscreenImageActivity.class);
    // Checked in the order item, message, user, and only the first non-null one is sent; with none
    // set, the activity starts with no extra.
    if (item != null) {
      imageIntent.putExtra("ARG_IMAGE_ITEM", item);
    } else if (message != null) {
      imageIntent.putExtra("ARG_MESSAGE", message);
    } else if (user != null) {
      imageIntent.putExtra("ARG_USER_REFERENCE", user);
    }
    context.startActivity(imageIntent);
  }
}
