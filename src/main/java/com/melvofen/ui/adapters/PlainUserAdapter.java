/*
 * Shows every user as a FavoriteToggleFriendView; with UserAdapter's single view type, any
 * recycled row can be rebound to any user.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.user.User;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.views.items.FavoriteToggleFriendView;
import com.melvofen.ui.views.items.ViewBinder;

public final class PlainUserAdapter extends UserAdapter
{
    @Override
    public final ViewBinder createView( User friend, Context context, ViewGroup parent )
    {
        return createUserView(friend, parent);
    }




    @Override
    public final ViewBinder<User> createUserView( User friend, ViewGroup parent )
    {
        return new FavoriteToggleFriendView(friend, this.host, parent);
    }




    public PlainUserAdapter( InAppNotificationActivity host )
    {
        super(host);
    }
}
