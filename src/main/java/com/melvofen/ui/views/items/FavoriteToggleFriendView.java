/*
 * Friend row whose star is a two-layer transition from an outline star to a full star. bind sets
 * the star to match whether the user is a favourite, without animation, and attaches a click
 * listener that handles the star for that user.
 */
package com.melvofen.ui.views.items;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.ui.invite.FavoriteClickListener;

/**
 * This is toggling favourite friend item view. It just extends FriendView item view with additional
 * ImageView showing whether user is favourite or not.
 */
public final class FavoriteToggleFriendView extends FriendView {

  private ImageView starView;
  private TransitionDrawable starTransition;

  public FavoriteToggleFriendView(User user, Context context, ViewGroup parent) {
    // The byte argument only picks the protected FriendView constructor, and with it the
    // list_item_friend_favorite layout that contains starImageView.
    super(user, context, parent, (byte) 0);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // mutate gives each row its own drawable state, so the color filter below does not change
    // other drawables loaded from the same resources.
    starTransition = new TransitionDrawable(new Drawable[]{
            context.getResources().getDrawable(R.drawable.ic_star_outline).mutate(),
            context.getResources().getDrawable(R.drawable.ic_star_full).mutate()
    });
    // One filter on the transition colors both stars.
    starTransition.setColorFilter(context.getResources().getColor(R.color.DefaultFavoriteIconColor), PorterDuff.Mode.SRC_ATOP);
    starView = (ImageView) view.findViewById(R.id.starImageView);
    starView.setImageDrawable(starTransition);
  }

  @Override
  public void bind(User user, Picasso imageLoader) {
    super.bind(user, imageLoader);
    if (user.getUserRelationship().isFavourite()) {
      // A duration of 0 jumps straight to the full star. The reset in the else branch is needed
      // because a reused row may still show the previous user's full star.
      starTransition.startTransition(0);
    } else {
      starTransition.resetTransition();
    }
    // context must be an Activity; any other Context makes this cast throw ClassCastException.
    starView.setOnClickListener(FavoriteClickListener.create(starView, (Activity) context, user));
  }
}
