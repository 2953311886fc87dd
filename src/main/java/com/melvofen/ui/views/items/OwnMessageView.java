/*
 * Message row that uses the list_item_conversation_message_me layout and adds no author tint or
 * behavior of its own.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.R;
import com.melvofen.model.conversations.Message;

public class OwnMessageView extends MessageItemView {
  public OwnMessageView(Message message, Context context, ViewGroup parent) {
    super(message, context, R.layout.list_item_conversation_message_me, parent);
  }
}
