/*
 * Shows the user's favorite people as a list, built on RestListFragment. Data comes from a
 * FavouritesRequest whose results return to this fragment. Tapping a row opens that user's
 * profile. An add button, and the empty-state layout when the list is empty, open the favorites
 * management screen.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.user.FavouritesRequest;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.adapters.BaseEntityAdapter;
import com.melvofen.ui.adapters.FavouriteUserAdapter;
import com.melvofen.ui.invite.ProfileClickListener;

import java.util.List;

public final class FavoritesFragment extends RestListFragment<User> {
	private ImageButton addButton;
	/**
	 * One listener instance is shared by the header add button, the empty-state layout and the
	 * empty-state button.
	 */
	private View.OnClickListener addClickListener = new AddFavoriteClickListener(this);

    public FavoritesFragment() {
        // Layouts and ids for the list screen, its container, the loading view and the empty-list
        // row are handed to RestListFragment.
        super(5, R.layout.fragment_friends_favorites, R.id.layout_friends_favorites, R.id.loading_layout, R.layout.list_item_favorites_empty);
        // Gives the fragment a non-null, empty arguments Bundle from the moment it is constructed.
        Bundle args = new Bundle(1);
        this.setArguments(args);
    }

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// onItemsLoaded toggles addButton, so it depends on this view having been created first.
		this.addButton = (ImageButton) rootView.findViewById(R.id.button_add_favorite);
		this.addButton.setOnClickListener(addClickListener);
		return rootView;
	}

	@Override
	public final BaseEntityAdapter<User> createAdapter() {
		return new FavouriteUserAdapter((InAppNotificationActivity) this.getActivity());
	}

	@Override
	public final View inflateHeader(LayoutInflater inflater, ViewGroup container) {
		AppCompatTextView view = (AppCompatTextView) inflater.inflate(R.layout.view_section_header_main, container, false);
		view.setText(R.string.title_fragment_friends_favorites);
		return view;
	}
	
	@Override
	public final View inflateFooter(LayoutInflater inflater, ViewGroup container,
			boolean showMoreButton) {
		// Returning null means this list has no footer, whatever showMoreButton says.
		return null;
	}

	@Override
	public final void startLoading() {
		// noCache() is applied on each load, and this fragment is registered as the listener
		// before startRequest hands the request to the base class.
		BaseRequest request = new FavouritesRequest(this.getActivity()).noCache();
		request.listener = this;
		startRequest(request);
	}

	@Override
	protected final View.OnClickListener createItemClickListener(List<? extends User> users,
			int position) {
		// Each row opens the profile of the user at that row's position.
		return ProfileClickListener.create(this.getActivity(), users.get(position));
	}

	@Override
	public final void onItemsLoaded(List<? extends User> items) {
		super.onItemsLoaded(items);
		// An empty list hides the header button and wires the empty-state layout and its button to
		// the add listener instead. For example, 0 favorites gives GONE plus the clickable empty
		// layout, and 3 favorites gives VISIBLE. getView() must be non-null here, so results
		// arriving after the view is destroyed would fail.
		if (items.size() == 0) {
			this.addButton.setVisibility(View.GONE);
			View view = getView().findViewById(R.id.layout_favorites_empty);
			view.setOnClickListener(addClickListener);
			view.findViewById(R.id.button_add_favorite_empty).setOnClickListener(addClickListener);
		} else {
			this.addButton.setVisibility(View.VISIBLE);
		}
	}

}
