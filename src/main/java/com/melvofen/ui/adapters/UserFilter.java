/*
 * Filters a UserAdapter's full user list by name. performFiltering builds the result off the main
 * thread, as Android's Filter does, and publishResults puts that result into the adapter.
 */
package com.melvofen.ui.adapters;

import android.widget.Filter;

import com.melvofen.utils.ModelUtils;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;

import java.util.List;

final class UserFilter extends Filter
{

    UserFilter( UserAdapter adapter )
    {
        this.adapter = adapter;
    }




    @Override
    protected final FilterResults performFiltering( CharSequence constraint )
    {
        FilterResults results;

        results = new FilterResults();

        // A null or empty query restores the full list stored by setUsers.
        if ((constraint != null) && (constraint.length() > 0))
        {
            List<UserReference> filteredUsers = ModelUtils.filterUsersByName(constraint.toString(), this.adapter.users);
            results.values = filteredUsers;
            results.count = filteredUsers.size();
        }
        else
        {
            results.values = this.adapter.users;
            results.count = this.adapter.users.size();
        }

        return results;
    }




    @Override
    @SuppressWarnings("unchecked")
    protected final void publishResults( CharSequence constraint, FilterResults results )
    {
        // Replaces only the shown items; adapter.users is left untouched, so the next query still
        // filters the whole list.
        this.adapter.replaceItems((List<User>) results.values);
    }




    final UserAdapter adapter;
}
