/*
 * Shared base for the friend request adapters, fixed to FriendRequest items and one view type, so
 * subclasses only supply createView.
 */
package com.melvofen.ui.adapters.requests;

import android.content.Context;

import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.ui.adapters.BaseEntityAdapter;

public abstract class RequestsBaseAdapter extends BaseEntityAdapter<FriendRequest>{

  public RequestsBaseAdapter(Context context) {
    super(context);
  }
  
  @Override
  public int getItemViewType(int position) {
    // Always 0, the one type counted by getViewTypeCount.
    return 0;
  }
  
  @Override
  public int getViewTypeCount() {
    return 1;
  }
}
