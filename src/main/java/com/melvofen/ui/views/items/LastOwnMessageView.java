/*
 * Own-message row that adds its own background and a visible age line, showing how long ago the
 * message was created. No author tint is applied, because OwnMessageView has none.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.conversations.Message;

public class LastOwnMessageView extends OwnMessageView {

  private TextView ageText;

  public LastOwnMessageView(Message message, Context context, ViewGroup parent) {
    super(message, context, parent);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Runs during the super constructor, before any subclass constructor body, so
    // DeletableMessageView rows get this background as well.
    messageBox.setBackgroundResource(R.drawable.background_message_last_me);
    ageText = (TextView) view.findViewById(R.id.ageTextView);
    ageText.setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(Message message, Picasso imageLoader) {
    super.bind(message, imageLoader);
    // The time span is computed from the message's creation time, relative to the moment of
    // binding.
    ageText.setText(DateUtils.getRelativeTimeSpanString(message.getCreated().getTime()));
  }
}
