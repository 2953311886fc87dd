/*
 * Shows one conversation row for its shown user: the avatar, the name, a preview of the last
 * message, the time since the conversation was modified, and an unread marker drawn through the
 * background.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.conversations.Conversation;

public final class ConversationView extends BaseItemView<Conversation> {

  private TextView nameText, lastMessageText, ageText;
  private ImageView avatarView;

  public ConversationView(Conversation conversation, Context context, ViewGroup parent) {
    super(conversation, context, R.layout.list_item_conversation, parent);
  }

  @Override
  protected void initViews() {
    nameText = (TextView) view.findViewById(R.id.textViewAuthor);
    avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
    lastMessageText = (TextView) view.findViewById(R.id.textView);
    ageText = (TextView) view.findViewById(R.id.ageTextView);
  }

  @Override
  public void bind(Conversation conversation, Picasso imageLoader) {
    this.item = conversation;
    ModelUtils.loadAvatar(imageLoader, conversation.getShownUser()).into(avatarView, null);
    nameText.setText(conversation.getShownUser().getName());
    // When the last message came from the shown user, the preview is its text alone. Otherwise it
    // is prefixed with the conversation_you string and a space; for "hi" that gives
    // "<conversation_you> hi".
    if (conversation.getLastMessage().getAuthor().equals(conversation.getShownUser())) {
      lastMessageText.setText(Html.fromHtml(conversation.getLastMessage().getText()));
    } else {
      // The prefix and the text are joined before HTML parsing, so markup in either one is
      // interpreted.
      lastMessageText.setText(Html.fromHtml(context.getResources().getString(R.string.conversation_you) + " " + conversation.getLastMessage().getText()));
    }
    // The age comes from the conversation's modified date, not from the last message's own date.
    ageText.setText(DateUtils.getRelativeTimeSpanString(conversation.getModified().getTime()));
    // The unread count becomes the background drawable's level; how a given count looks depends on
    // the drawable the layout uses as background.
    view.getBackground().setLevel(conversation.getUnread());
  }
}
