/*
 * Recent search suggestion row showing a name and a remove button that deletes the suggestion and
 * refreshes the adapter's list.
 */
package com.melvofen.ui.views.items;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.ui.adapters.UserSearchAdapter;

public final class RecentSuggestionView extends BaseItemView<User> {
  /**
   * Assigned after the super constructor returns, so it is null during initViews.
   * RemoveSuggestionClickListener reads it on click.
   */
  UserSearchAdapter adapter;
  private TextView nameText;
  private ImageButton removeButton;

  public RecentSuggestionView(User user, UserSearchAdapter adapter, ViewGroup parent) {
    super(user, adapter.getContext(), R.layout.list_item_search_recent_suggestion, parent);
    this.adapter = adapter;
  }

  @Override
  protected void initViews() {
    nameText = (TextView) view.findViewById(R.id.nameTextView);
    removeButton = (ImageButton) view.findViewById(R.id.remove_button);
    // A non-focusable button leaves focus with the list row, so the row itself can still be
    // selected.
    removeButton.setFocusable(false);
  }

  @Override
  public void bind(User user, Picasso imageLoader) {
    this.item = user;
    nameText.setText(user.getName());
    // The listener reads owner.item when clicked, so it always removes the suggestion bound at
    // that moment.
    removeButton.setOnClickListener(new RemoveSuggestionClickListener(this));
  }
}
