/*
 * Own last message row that also shows a delete button. Tapping the button publishes this row's
 * message id, and while the button is pressed the message box is highlighted.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.conversations.Message;

public final class DeletableMessageView extends LastOwnMessageView {

  private ImageButton deleteButton;
  /**
   * Package-visible so DeleteClickListener can read it. It is assigned only after the super
   * constructor returns, so it is still null while initViews runs.
   */
  String messageId;

  public DeletableMessageView(Message message, Context context, ViewGroup parent, String id) {
    super(message, context, parent);
    messageId = id;
  }

  @Override
  protected void initViews() {
    super.initViews();
    deleteButton = (ImageButton) view.findViewById(R.id.deleteMessageButton);
    deleteButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(Message message, Picasso imageLoader) {
    super.bind(message, imageLoader);
    // Both listeners hold this view rather than a copy of the id, so they read its current fields.
    deleteButton.setOnClickListener(new DeleteClickListener(this));
    deleteButton.setOnTouchListener(new HighlightTouchListener(this));
  }

}
