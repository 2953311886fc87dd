/*
 * Deletes the row's user from the suggestions provider by id, then re-runs the adapter's filter
 * with its current query so the list reloads without that entry.
 */
package com.melvofen.ui.views.items;

import android.view.View;

import com.melvofen.ui.adapters.UserSearchAdapter;

final class RemoveSuggestionClickListener implements View.OnClickListener {

  final RecentSuggestionView owner;

  RemoveSuggestionClickListener(RecentSuggestionView recentSuggestionView) {
    owner = recentSuggestionView;
  }

  @Override
  public void onClick(View v) {
    UserSearchAdapter adapter = owner.adapter;
    String id = owner.item.getId();
    // The id is passed as a selection argument rather than built into the "_id = ?" string.
    adapter.getContext().getContentResolver().delete(UserSearchAdapter.SUGGESTIONS_URI, "_id = ?", new String[]{id});
    adapter.getFilter().filter(adapter.query);
  }
}
