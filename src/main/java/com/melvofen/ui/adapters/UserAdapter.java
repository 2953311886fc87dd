/*
 * Lists users with FriendView rows and supports filtering by name. setUsers keeps the full list
 * for the filter and shows it; the filter later replaces the shown items with a subset of that
 * list.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.common.collect.ImmutableList;
import com.melvofen.model.user.User;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.views.items.FriendView;
import com.melvofen.ui.views.items.ViewBinder;

import java.util.List;

public class UserAdapter extends BaseEntityAdapter<User> implements Filterable
{
	public UserAdapter(InAppNotificationActivity activity)
	{
		super(activity);
        this.host = activity;
	}

	public final void setUsers(List<User> users)
    {
		// Guava's copyOf throws on a null list or a null element. This copy stays the full set, so
		// each filter starts from all users.
		this.users = ImmutableList.copyOf(users);
		replaceItems(users);
    }

	public int getViewTypeCount()
    {
        return 1;
    }

    public int getItemViewType( int position )
    {
        return 0;
    }

	@Override
    public Filter getFilter()
    {
        // One filter is created on the first request and reused afterwards.
        if (this.filter == null)
        {
            this.filter = new UserFilter(this);
        }

        return this.filter;
    }


	@Override
	public ViewBinder createView(User user, Context context, ViewGroup parent)
    {
		return createUserView(user, parent);
	}

	public ViewBinder<User> createUserView(User user, ViewGroup parent)
    {
        return new FriendView(user, this.host, parent);
	}


    List<User> users;
    protected InAppNotificationActivity host;
    private Filter filter;

}
