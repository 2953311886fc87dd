/*
 * Shows a referenced user with an avatar, a name, a common friends line and a friend button.
 * Tapping the button sends a friend request, and tapping the row opens the profile.
 */
package com.melvofen.ui.views.items;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.invite.ProfileClickListener;
import com.melvofen.ui.invite.SendFriendRequestClickListener;

public final class UserReferenceView extends BaseItemView<UserReference> {

  private ImageView avatarView;
  private TextView nameText, commonFriendsText;
  private Button friendButton;

  /**
   * Requiring InAppNotificationActivity is what makes the cast in bind hold.
   */
  public UserReferenceView(UserReference userReference, InAppNotificationActivity context, ViewGroup parent) {
    super(userReference, context, R.layout.list_item_friends_friend, parent);
    view.setClickable(true);
  }

  @Override
  protected void initViews() {
    avatarView = (ImageView) view.findViewById(R.id.imageView);
    nameText = (TextView) view.findViewById(R.id.nameTextView);
    commonFriendsText = (TextView) view.findViewById(R.id.commonFriendsCountTextView);
    friendButton = (Button) view.findViewById(R.id.button);
    // The button label is set once here; bind never changes it.
    friendButton.setText(context.getResources().getString(R.string.button_is_friend));
  }

  @Override
  public void bind(UserReference userReference, Picasso imageLoader) {
    this.item = userReference;
    ModelUtils.loadAvatar(imageLoader, userReference).into(avatarView, null);
    nameText.setText(userReference.getName());
    // Both the plural selector and the formatted number are fixed at 0, so every row shows the
    // same zero-count text.
    commonFriendsText.setText(context.getResources().getQuantityString(R.plurals.commonFriendsCount, 0, 0));
    // Re-enabled on every bind, so a reused row starts from an enabled button.
    friendButton.setEnabled(true);
    // item was assigned userReference just above, so the request targets the user bound in this
    // call.
    friendButton.setOnClickListener(SendFriendRequestClickListener.create((InAppNotificationActivity) context, item));
    view.setOnClickListener(ProfileClickListener.create(context, userReference));
  }
}
