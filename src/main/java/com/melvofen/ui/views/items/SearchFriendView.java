/*
 * Search result row with an avatar and a name; tapping anywhere on the row opens a profile
 * listener for the bound user.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.user.User;
import com.melvofen.ui.invite.ProfileClickListener;

public final class SearchFriendView extends BaseItemView<User> {

  private ImageView avatarView;
  private TextView nameText;

  public SearchFriendView(User user, Context context, ViewGroup parent) {
    super(user, context, R.layout.list_item_search_friend, parent);
    // Made clickable so that the row-wide listener attached in bind receives taps.
    view.setClickable(true);
  }

  @Override
  protected void initViews() {
    avatarView = (ImageView) view.findViewById(R.id.imageView);
    nameText = (TextView) view.findViewById(R.id.nameTextView);
  }

  @Override
  public void bind(User user, Picasso imageLoader) {
    this.item = user;
    ModelUtils.loadAvatar(imageLoader, user).into(avatarView, null);
    nameText.setText(user.getName());
    // The listener is rebuilt on each bind, so a reused row points to its current user.
    view.setOnClickListener(ProfileClickListener.create(context, user));
  }
}
