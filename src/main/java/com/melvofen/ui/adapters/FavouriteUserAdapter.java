/*
 * Shows a user list in which favourites get a FavoriteFriendView and all other users get a plain
 * FriendView.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.user.User;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.views.items.FavoriteFriendView;
import com.melvofen.ui.views.items.FriendView;
import com.melvofen.ui.views.items.ViewBinder;

public final class FavouriteUserAdapter extends UserAdapter
{
    @Override
    public final int getViewTypeCount()
    {
        return 2;
    }




    /**
     * Reports type 1 for favourites and 0 otherwise. This must use the same test as
     * createUserView, because a recycled row's binder is reused without checking its class.
     */
    @Override
    public final int getItemViewType( int position )
    {
        User user;

        user = getItem(position);

        return user.getUserRelationship().isFavourite() ? 1 : 0;
    }




    @Override
    public final ViewBinder createView( User user, Context context, ViewGroup parent )
    {
        return createUserView(user, parent);
    }




    @Override
    public final ViewBinder<User> createUserView( User user, ViewGroup parent )
    {
        ViewBinder<User> result;

        if (user.getUserRelationship().isFavourite())
        {
            result = new FavoriteFriendView(user, this.host, parent);
        }
        else
        {
            result = new FriendView(user, this.host, parent);
        }

        return result;
    }




    public FavouriteUserAdapter( InAppNotificationActivity host )
    {
        super(host);
    }
}
