/*
 * Shows every friend request as an AcceptRequestView; the single view type comes from
 * RequestsBaseAdapter, and the generic type lets createView take a FriendRequest without a cast.
 */
package com.melvofen.ui.adapters.requests;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.ui.views.items.ViewBinder;
import com.melvofen.ui.views.requests.AcceptRequestView;

public final class FriendRequestAdapter extends RequestsBaseAdapter {

  @Override
  public final ViewBinder createView(FriendRequest restEntity, Context context, ViewGroup parent) {
    return new AcceptRequestView(restEntity, context, parent);
  }

  public FriendRequestAdapter(Context context) {
    super(context);
  }
}
