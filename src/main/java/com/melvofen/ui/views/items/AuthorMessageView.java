/*
 * Tints a message bubble with a color derived from its author; inflating the layout and binding
 * the text and image are left to MessageItemView.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.ViewGroup;

import com.melvofen.utils.ModelUtils;
import com.melvofen.model.conversations.Message;

public class AuthorMessageView extends MessageItemView {
  public AuthorMessageView(Message message, Context context, ViewGroup parent) {
    super(message, context, parent);
    int color = ModelUtils.getAvatarColor(item.getAuthor());
    // The superclass constructor has already run initViews, so messageBox exists here, and any
    // background a subclass set there is the drawable that receives this tint.
    messageBox.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
  }
}
