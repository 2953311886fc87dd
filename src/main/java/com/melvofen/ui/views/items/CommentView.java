/*
 * Shows one comment row with the author's avatar, the author's name, the comment text and how long
 * ago it was created. Tapping the avatar or the name triggers one profile listener that is built
 * for the author.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.items.related.Comment;
import com.melvofen.ui.invite.ProfileClickListener;

public final class CommentView extends BaseItemView<Comment> {

  private ImageView avatarView;
  private TextView nameText, contentText, ageText;

  public CommentView(Comment comment, Context context, ViewGroup parent) {
    // Inflates list_item_comment, which must contain every id that initViews looks up.
    super(comment, context, R.layout.list_item_comment, parent);
  }

  @Override
  protected void initViews() {
    avatarView = (ImageView) view.findViewById(R.id.imageView);
    nameText = (TextView) view.findViewById(R.id.nameTextView);
    contentText = (TextView) view.findViewById(R.id.textTextView);
    ageText = (TextView) view.findViewById(R.id.ageTextView);
  }

  @Override
  public void bind(Comment comment, Picasso imageLoader) {
    this.item = comment;
    // One listener is shared by the avatar and the name, and it is rebuilt on every bind, so a
    // reused row follows its new author.
    final ProfileClickListener listener = ProfileClickListener.create(context, comment.getAuthor());
    // A null callback means no one is told when the avatar load succeeds or fails.
    ModelUtils.loadAvatar(imageLoader, comment.getAuthor()).into(avatarView, null);
    avatarView.setOnClickListener(listener);
    nameText.setText(comment.getAuthor().getName());
    nameText.setOnClickListener(listener);
    contentText.setText(comment.getText());
    // item was set to comment above; a comment created three minutes ago shows a span such as "3
    // minutes ago", measured from now.
    ageText.setText(DateUtils.getRelativeTimeSpanString(item.getCreated().getTime()));
  }
}
