/*
 * Completes the add-favourite request from FavoriteClickListener: it enables the tapped view again
 * and, only on success, marks the user as a favourite.
 */
package com.melvofen.ui.invite;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;

final class AddFavoriteCallback implements RequestListener {
  final FavoriteClickListener listener;
  final View view;
  final TransitionDrawable drawable;
  final Activity activity;

  AddFavoriteCallback(FavoriteClickListener favoriteListener, View view, TransitionDrawable drawable, Activity activity)
  {
    listener = favoriteListener;this.view = view;this.drawable = drawable;this.activity = activity;
  }

  @Override
  public final void onRequestSuccess(Object result) {
    view.setEnabled(true);
    // The model changes only here, after the request succeeds, while the drawable already changed
    // on click.
    listener.user.getUserRelationship().setFavourite(true);
  }

  @Override
  public final void onRequestFailure(SpiceException spiceException)
  {
    view.setEnabled(true);
    // Undoes the startTransition from the click and returns to the first layer, because the
    // favourite was not added.
    drawable.resetTransition();
    Toast.makeText(activity, R.string.add_favorite_failed_toast, Toast.LENGTH_LONG).show();
  }
}
