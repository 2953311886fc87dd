/*
 * Shows one like as the author's avatar and name, reusing the plain friend row layout.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.items.related.Like;

public final class LikeView extends BaseItemView<Like> {

  private ImageView avatarView;
  private TextView nameText;

  public LikeView(Like like, Context context, ViewGroup parent) {
    // list_item_friend provides the imageView and nameTextView ids that initViews expects.
    super(like, context, R.layout.list_item_friend, parent);
  }

  @Override
  protected void initViews() {

    avatarView = (ImageView) view.findViewById(R.id.imageView);
    nameText = (TextView) view.findViewById(R.id.nameTextView);
  }

  @Override
  public void bind(Like like, Picasso imageLoader) {
    this.item = like;
    // Both the avatar and the name come from the like's author, not from the liked item.
    ModelUtils.loadAvatar(imageLoader, like.getAuthor()).into(avatarView, null);
    nameText.setText(like.getAuthor().getName());
  }
}
