/*
 * Shows one notification row with the author's avatar, the HTML text and how long ago it was
 * created. Missing text or a missing date is shown as empty instead of keeping the old value.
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
import com.melvofen.model.notifications.Notification;

public final class NotificationView extends BaseItemView<Notification> {

  private ImageView avatarView;
  private TextView contentText, ageText;

  public NotificationView(Notification notification, Context context, ViewGroup root) {
    super(notification, context, R.layout.list_item_profile_notification, root);
    // Made clickable so that the listener attached in bind receives taps.
    view.setClickable(true);
  }

  @Override
  protected void initViews() {
    avatarView = (ImageView) view.findViewById(R.id.imageView);
    contentText = (TextView) view.findViewById(R.id.textView);
    ageText = (TextView) view.findViewById(R.id.ageTextView);
  }

  @Override
  public void bind(Notification notification, Picasso imageLoader) {
    this.item = notification;
    ModelUtils.loadAvatar(imageLoader, notification.getAuthor()).into(avatarView, null);
    // Null text is shown as an empty string, so a reused row does not keep an earlier
    // notification's text.
    if (notification.getText() != null) {
      contentText.setText(Html.fromHtml(notification.getText()));
    } else {
      contentText.setText("");
    }
    // Without a created date, ageText is cleared of what an earlier bind set.
    if (notification.getCreated() != null) {
      ageText.setText(DateUtils.getRelativeTimeSpanString(notification.getCreated().getTime()));
    } else {
      ageText.setText("");
    }
    // A new listener is attached on each bind and replaces the previous one.
    view.setOnClickListener(new NotificationClickListener(this));
  }

}
