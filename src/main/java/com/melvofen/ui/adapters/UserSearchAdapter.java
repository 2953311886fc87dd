/*
 * Backs a searchable list of users that mixes two kinds of rows. Friends passed in at construction
 * are shown with SearchFriendView, and recent suggestions read from a content provider are shown
 * with RecentSuggestionView. The row kind depends on whether the user has an avatar, in both
 * createView and getItemViewType. UserSearchFilter reads the users list, calls searchUsers, and
 * writes back into query and the shown items.
 */
package com.melvofen.ui.adapters;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.melvofen.model.RestEntity;
import com.melvofen.model.user.User;
import com.melvofen.ui.views.items.RecentSuggestionView;
import com.melvofen.ui.views.items.SearchFriendView;
import com.melvofen.ui.views.items.ViewBinder;

import java.util.LinkedList;
import java.util.List;

public final class UserSearchAdapter extends BaseEntityAdapter implements Filterable {

  public static final Uri SUGGESTIONS_URI = Uri.parse("content://com.melvofen.providers.RecentSuggestionsProvider/suggestions");
  private static final Uri SEARCH_SUGGEST_URI = Uri.parse("content://com.melvofen.providers.RecentSuggestionsProvider/search_suggest_query");

  @Override
  public final ViewBinder createView(RestEntity restEntity, Context context, ViewGroup parent) {
    User user = (User)restEntity;
    
    // The same avatar test decides type 0 or 1 in getItemViewType; users built by searchUsers have
    // only an id and a name set.
    if (user.getAvatar() != null) {
      return new SearchFriendView(user, context, parent);
    } else {
      return new RecentSuggestionView(user, this, parent);
    }
  }

  public UserSearchAdapter(Context context, List friends) {
    super(context);
    // The shown items start as up to five suggestions for an empty constraint. Friends go only
    // into users, the list the filter searches, so they first appear after a filtering pass.
    replaceItems(searchUsers(""));
    users.addAll(friends);
  }

  private Filter filter;

  @Override
  public final Filter getFilter() {
    // Created once on the first call and reused for every later call.
    if (filter == null) {
      filter  = new UserSearchFilter(this);
    }
    return filter;
  }

  /**
   * Full friend list searched by UserSearchFilter. Filtering replaces the shown items but never
   * this list.
   */
  final List<User> users = new LinkedList<User>();
  /**
   * Last constraint seen by the filter, written from performFiltering, which Android runs on a
   * worker thread. It is null when the constraint was null.
   */
  public String query;

  LinkedList<User> searchUsers(String constraint) {
    LinkedList<User> recent = new LinkedList<User>();
    // The constraint is passed as the only selection argument of the suggest query.
    Cursor cursor =
        getContext().getContentResolver().query(
            SEARCH_SUGGEST_URI, null, null, new String[] {constraint} , null);
    
    final int nameIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
    final int idIndex = cursor.getColumnIndex(android.provider.BaseColumns._ID);
    try {
      while (cursor.moveToNext()) {
        User u = new User();
        u.setId(cursor.getString(idIndex));
        u.setName(cursor.getString(nameIndex));
        recent.add(u);
        // Stops after five rows. The cursor is closed in finally even if a read throws.
        if (recent.size() >= 5) {
          break;
        }
      }
    } finally {
      cursor.close();
    }
    return recent;
  }

  @Override
  public final int getViewTypeCount() {
    return 2;
  }

  @Override
  public final int getItemViewType(int position) {
    // Same avatar test as createView: 0 for SearchFriendView and 1 for RecentSuggestionView, the
    // two types counted above.
    return ((User)getItem(position)).getAvatar() != null ? 0 : 1;
  }
}
