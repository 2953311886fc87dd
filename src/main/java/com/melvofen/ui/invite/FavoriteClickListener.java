/*
 * Toggles whether a user is a favourite. On click it disables the view, animates the image's
 * TransitionDrawable toward the new state, and sends a create or delete favourite request plus a
 * profile request through ApiSpiceManager. AddFavoriteCallback or RemoveFavoriteCallback then
 * enables the view again and either records the new state on the user or undoes the animation.
 */
package com.melvofen.ui.invite;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.ProfileRequest;
import com.melvofen.robospice.retrofit.requests.user.favourite.CreateFavouriteRequest;
import com.melvofen.robospice.retrofit.requests.user.favourite.DeleteFavouriteRequest;

import java.lang.ref.WeakReference;

public final class FavoriteClickListener implements View.OnClickListener
{
  /**
   * Its drawable must be a TransitionDrawable; any other type ends in an IllegalArgumentException
   * on click.
   */
  ImageView imageView;

  private WeakReference<Activity> activityRef;

  UserReference user;

  private FavoriteClickListener(ImageView imageView, Activity activity, UserReference user) {
    this.imageView = imageView;
    activityRef = new WeakReference<Activity>(activity);
    this.user = user;
  }

  public static FavoriteClickListener create(ImageView imageView, Activity activity, UserReference user) {
    return new FavoriteClickListener(imageView, activity, user);
  }

  @Override
  public final void onClick(View view) {
    try {
      Activity activity = activityRef.get();
      if (activity == null) {
        // Thrown outside the cast handler below, so it reaches the caller unchanged.
        throw new IllegalStateException("Activity has been GC-ed. OnClick for likes cannot be performed.");
      }
      final TransitionDrawable drawable = (TransitionDrawable) imageView.getDrawable();
      ApiSpiceManager spiceManager = ApiSpiceManager.getInstance(activity);
      // Stays disabled until a callback runs, so a second tap cannot send a conflicting request.
      view.setEnabled(false);

      // The current flag is only read here; the callbacks change it, and only on success.
      if (!user.getUserRelationship().isFavourite()) {
        // A 500 ms forward animation to the favourite look; reverseTransition below plays the same
        // animation back.
        drawable.startTransition(500);
        spiceManager.fetchAll(new CreateFavouriteRequest(activity, user.getId()), new AddFavoriteCallback(this, view, drawable, activity), new ProfileRequest(activity));
      }
      else {
        drawable.reverseTransition(500);
        spiceManager.fetchAll(new DeleteFavouriteRequest(activity, user.getId()), new RemoveFavoriteCallback(this, view, drawable, activity), new ProfileRequest(activity));
      }
      return;
    } catch (ClassCastException e) {
      // Any ClassCastException inside the try is reported with this message; the drawable cast is
      // the expected source.
      throw new IllegalArgumentException("FavoriteClickListener needs a TransitionDrawable to work correctly.", e);
    }
  }
}
