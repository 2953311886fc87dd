/*
 * Shows a user's profile as an item list. A header holds child fragments for the profile details,
 * the friends section and the media section. Activities load only when the viewer may see the
 * profile; otherwise an empty list is rendered, and a message header stays visible when the rules
 * in renderItems do not remove it. The options menu offers unfriend for friends. EventBus events
 * for this user trigger a reload.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.UserReferenceHolder;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.FriendPendingType;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.ActivitiesRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.user.FavouritesRequest;
import com.melvofen.robospice.retrofit.user.FriendsRequest;
import com.melvofen.robospice.retrofit.user.DeleteFriend;

import java.util.ArrayList;
import java.util.List;

public final class ProfileFragment extends ItemListFragment {

	private TextView emptyView;

	@Override
	public final void onResult(User result) {
		this.setUser(result);
	}

    /**
     * Fills the Bundle created by ItemListFragment's constructor with the "active" flag and the
     * profile's user reference.
     */
    public static ProfileFragment newInstance(UserReference userReference) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = fragment.getArguments();
        args.putBoolean("active", true);
        args.putParcelable("userReference", userReference);
        return fragment;
    }
	
	/**
	 * EventBus delivers this on the main thread; only events for this profile's user reference
	 * cause a reload, done as a refresh rather than a first load.
	 */
	public final void onEventMainThread(UserReferenceHolder holder) {
		if (this.userReference.equals(holder.reference)) {
			this.loadItems(false);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's options menu (unfriend) is never built.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The unfriend menu is inflated only when the relationship says the user is a friend.
		if (this.userReference.getUserRelationship().isFriend()) {
			inflater.inflate(R.menu.profile, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.action_unfriend) {
			// Requests that refresh the profile user's friends and the viewer's friends. The
			// favourites list is added only when the user is also a favourite.
			List<BaseRequest> requests = new ArrayList<BaseRequest>();
			requests.add(new FriendsRequest(getActivity(), this.userReference));
			requests.add(new FriendsRequest(getActivity(), this.user));
			if (this.userReference.getUserRelationship().isFavourite()) {
				requests.add(new FavouritesRequest(getActivity()));
			}
			
			BaseRequest[] requestArray = requests.toArray(new BaseRequest[requests.size()]);
			ApiSpiceManager manager = ApiSpiceManager.getInstance(getActivity());
			final DeleteFriend unfriendRequest = new DeleteFriend(getActivity(), this.userReference.getId());
			final RequestListener callback = new DeleteFriendCallback(this);
			// The unfriend request goes out with DeleteFriendCallback, which finishes the screen
			// on success, and the refresh requests follow.
			manager.fetchAll(unfriendRequest, callback, requestArray);
			handled = true;
		}
		// Menu items other than unfriend fall through to the superclass.
		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
		View header = inflater.inflate(R.layout.placeholder_detailed_profile_header, this.listView, false);
		this.listView.addHeaderView(header);
        // The profile child fragment is added only on a fresh creation; after recreation the child
        // fragment manager restores it, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            Fragment fragment = new UserProfileFragment();
            fragment.getArguments().putParcelable("userReference", userReference);
            transaction.add(R.id.header_container, fragment, "profile").commit();
        }
		// The empty-activities message is added as a second header naming the profile's user;
		// renderItems removes it when it does not apply.
		this.emptyView = (TextView) inflater.inflate(R.layout.fragment_profile_activities_empty, this.listView, false);
		this.emptyView.setText(this.getResources().getString(R.string.empty_profile_activities_friend, this.userReference.getName()));
		this.listView.addHeaderView(this.emptyView);
		return view;
	}

	@Override
	protected final void loadItems(boolean firstLoad) {
		// Only a viewer who passes canViewProfile gets a network request. Anyone else gets an
		// empty list rendered at once. The first load executes the request; later loads force a
		// refresh.
		if (this.canViewProfile(this.user)) {
			BaseRequest request = new ActivitiesRequest(getActivity(), this.userReference).noCache();
            request.listener = this;
			this.currentRequest = request;
            if (firstLoad) {
                this.executeRequest();
            } else {
                this.forceRefresh();
            }
		} else {
			this.onItemsLoaded(new Item.List());
		}
	}

	/**
	 * True for the viewer's own profile, for a friend, or when a friend request from that user was
	 * received. For example, a profile with request_sent and no friendship returns false.
	 */
	private boolean canViewProfile(User user) {
		return user.equals(this.userReference)
				|| this.userReference.getUserRelationship().isFriend()
				|| this.userReference.getUserRelationship()
						.getFriendPendingType() == FriendPendingType.request_received;
	}

	@Override
	public final void setUser(User user) {
        // super.setUser may already call loadItems, which reads this.user; the base class sets
        // that field before loading.
        super.setUser(user);
        this.user = user;
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("friends");
        // The friends section goes only on another user's profile, and only when no fragment has
        // that tag or the tagged one is not added.
        if (!user.equals(this.userReference) && (fragment == null || !fragment.isAdded())) {
			int leftMargin = this.getResources().getDimensionPixelSize(R.dimen.list_item_image_horizontal_margin);
			transaction.add(R.id.header_container, FriendsFragment.newInstance(this.userReference, leftMargin, 0, leftMargin, 0), "friends");
        }
        fragment = fragmentManager.findFragmentByTag("media");
        // The media section is added only when the profile can be viewed and no added "media"
        // fragment exists yet.
        if (this.canViewProfile(user) && (fragment == null || !fragment.isAdded())) {
            fragment = new MediaSectionFragment();
            fragment.getArguments().putParcelable("userReference", userReference);
            transaction.add(R.id.header_container, fragment, "media");
        }
        // All section additions go through one transaction, committed even when it holds nothing.
        transaction.commit();
    }

	@Override
	protected final void renderItems(Item.List items) {
		super.renderItems(items);
		// The empty message is removed on the viewer's own profile, when any items exist, or when
		// a friend request was sent. For example, a friend with zero activities keeps the message.
		if (this.userReference.equals(this.user)
				|| !items.isEmpty()
				|| this.userReference.getUserRelationship()
						.getFriendPendingType() == FriendPendingType.request_sent) {
			this.listView.removeHeaderView(this.emptyView);
		}
	}
}
