package com.melvofen.ui.views.items;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvofen.R;
import com.melvofen.model.user.User;

/**
 * This is simple favourite friend item view. It just extends FriendView item view with additional
 * ImageView showing the favourite friend with star icon.
 */
public final class FavoriteFriendView extends FriendView {
  public FavoriteFriendView(User user, Context context, ViewGroup parent) {
    super(user, context, parent);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // mutate() gives this row its own drawable state, so the color filter does not tint other
    // places that use ic_star_full.
    final Drawable draw = context.getResources().getDrawable(R.drawable.ic_star_full).mutate();
    draw.setColorFilter(context.getResources().getColor(R.color.DefaultFavoriteIconColor), PorterDuff.Mode.SRC_ATOP);
    final ImageView star = (ImageView) view.findViewById(R.id.starImageView);
    star.setImageDrawable(draw);
    // The star is always shown here and needs no per-bind state.
    star.setVisibility(View.VISIBLE);
  }
}
