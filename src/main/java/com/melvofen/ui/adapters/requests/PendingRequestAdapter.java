/*
 * Shows every friend request as a FriendRequestView, using the one view type from
 * RequestsBaseAdapter; only the view class differs from FriendRequestAdapter.
 */
package com.melvofen.ui.adapters.requests;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.ui.views.items.ViewBinder;
import com.melvofen.ui.views.requests.FriendRequestView;

public final class PendingRequestAdapter extends RequestsBaseAdapter {

  @Override
  public final ViewBinder createView(FriendRequest restEntity, Context context, ViewGroup parent) {
    return new FriendRequestView(restEntity, context, parent);
  }

  public PendingRequestAdapter(Context context) {
    super(context);
  }
}
