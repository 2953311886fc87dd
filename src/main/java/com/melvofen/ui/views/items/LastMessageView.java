/*
 * Extends the tinted author message with a visible avatar and age. Its own background is set
 * inside initViews, which runs before AuthorMessageView applies the author color, so this
 * background is the one that gets tinted.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.conversations.Message;

/**
 * Message view that also displays the author's avatar and the message time.
 */
public final class LastMessageView extends AuthorMessageView {

  private TextView ageText;
  private ImageView avatarView;

  public LastMessageView(Message message, Context context, ViewGroup parent) {
    super(message, context, parent);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Must happen in initViews and not in this class's constructor, otherwise the background would
    // be set after the tint and would remain untinted.
    messageBox.setBackgroundResource(R.drawable.background_message_last);
    avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
    // Avatar and age views are made visible here, and bind fills them each time.
    avatarView.setVisibility(View.VISIBLE);
    ageText = (TextView) view.findViewById(R.id.ageTextView);
    ageText.setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(Message message, Picasso imageLoader) {
    super.bind(message, imageLoader);
    ModelUtils.loadAvatar(imageLoader, message.getAuthor()).into(avatarView, null);
    // Age relative to now, taken from the message's created time.
    ageText.setText(DateUtils.getRelativeTimeSpanString(message.getCreated().getTime()));
  }
}
