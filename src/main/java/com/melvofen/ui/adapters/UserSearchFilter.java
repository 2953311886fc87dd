/*
 * Filters the user search rows: performFiltering builds a new list from the adapter's friends and
 * recent suggestions, and publishResults hands that list to the adapter's replaceItems.
 */
package com.melvofen.ui.adapters;

import android.widget.Filter;

import com.melvofen.model.user.User;
import com.melvofen.utils.ModelUtils;

import java.util.LinkedList;
import java.util.List;

final class UserSearchFilter extends Filter {
  final UserSearchAdapter adapter;

  UserSearchFilter(UserSearchAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  protected final FilterResults performFiltering(CharSequence constraint) {
    FilterResults filterResults = new FilterResults();
    final LinkedList<User> list = new LinkedList<User>();
    filterResults.values = list;
    // A null constraint yields all friends. An empty one yields only the suggestions for an empty
    // query. Otherwise, friends whose names match come first, followed by up to five matching
    // suggestions.
    adapter.query = constraint != null ? constraint.toString() : null;

    if (adapter.query != null) {
      if (adapter.query.length() > 0) {
        list.addAll((List) ModelUtils.filterUsersByName(adapter.query, adapter.users));
      }
      list.addAll(adapter.searchUsers(adapter.query));
    } else {
      list.addAll(adapter.users);
    }
    filterResults.count = list.size();

    return filterResults;
  }

  @Override
  protected final void publishResults(CharSequence constraint, FilterResults filterResults) {
    adapter.replaceItems((List<User>) filterResults.values);
  }

  @Override
  public final CharSequence convertResultToString(Object resultValue) {
    // The text used for a chosen result is the user's name.
    return ((User)resultValue).getName();
  }
}
