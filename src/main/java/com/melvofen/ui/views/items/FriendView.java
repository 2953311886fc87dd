/*
 * Basic user row that shows an avatar and a name. It offers two layouts: the public constructor
 * uses the plain friend layout, and the protected one uses the favourite layout for subclasses.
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

public class FriendView extends BaseItemView<User> {

  private ImageView avatarView;
  private TextView nameText;

  public FriendView(User user, Context context, ViewGroup parent) {
    super(user, context, R.layout.list_item_friend, parent);
  }

  /**
   * The byte value is ignored; it exists only to tell this signature apart from the public
   * constructor.
   */
  protected FriendView(User user, Context context, ViewGroup parent, byte unused) {
    super(user, context, R.layout.list_item_friend_favorite, parent);
  }

  @Override
  protected void initViews() {
    avatarView = (ImageView) view.findViewById(R.id.imageView);
    nameText = (TextView) view.findViewById(R.id.nameTextView);
  }

  @Override
  public void bind(User user, Picasso imageLoader) {
    // item is replaced so that code holding this view, for example through the view tag, sees the
    // user that is currently bound.
    this.item = user;
    ModelUtils.loadAvatar(imageLoader, user).into(avatarView, null);
    nameText.setText(user.getName());
  }
}
