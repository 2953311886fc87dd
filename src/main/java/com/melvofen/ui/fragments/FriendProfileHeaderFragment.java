/*
 * Shows a friend's post screen whose list header holds the friend's avatar, an about text, and a
 * section chosen by the friendship state. addHeaders builds the header and keeps aboutTextView and
 * friendDetailsLayout, which ProfileLoadCallback and loadAvatar fill in later. onStart sends the
 * profile request, and onResult passes a loaded user to loadAvatar. The relationship section is
 * inflated at most once per fragment instance.
 */
package com.melvofen.ui.fragments;

import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.FriendPendingType;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.ProfileRequest;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.invite.ConversationLauncher;
import com.melvofen.ui.invite.FavoriteClickListener;
import com.melvofen.ui.invite.SendFriendRequestClickListener;
import com.melvofen.ui.views.BaseItemView;
import com.melvofen.ui.views.FriendingItemView;
import com.melvofen.utils.AppUtils;
import com.melvofen.utils.ModelUtils;

public final class FriendProfileHeaderFragment extends BasePostFragment {

	/**
	 * Package-visible so ProfileLoadCallback can set or hide it once the profile arrives.
	 */
	TextView aboutTextView;
	private ViewGroup friendDetailsLayout;

	/**
	 * Set after the first relationship section is inflated, so later loadAvatar calls do not
	 * append a second copy into friendDetailsLayout.
	 */
	private boolean relationshipShown = false;

	@Override
	public void onResult(User result) {
		loadAvatar(result);
	}

	/**
	 * Passes the item to the fragment through its arguments Bundle under the key "item".
	 */
	public static FriendProfileHeaderFragment newInstance(Item item) {
		final FriendProfileHeaderFragment fragment = new FriendProfileHeaderFragment();
		final Bundle args = new Bundle();
		args.putParcelable("item", item);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		view.setBackgroundColor(authorColor);
		return view;
	}

	@Override
	protected void addHeaders(LayoutInflater inflater) {
		final View headerView = inflater.inflate(R.layout.post_item_header_friend, listView, false);
		friendDetailsLayout = (ViewGroup) headerView.findViewById(R.id.friendDetails);
		final ImageView friendImageView = (ImageView) friendDetailsLayout.findViewById(R.id.friendImageView);
		aboutTextView = (TextView) friendDetailsLayout.findViewById(R.id.aboutTextView);
		// The details background takes the friend's avatar color, the same helper the non-friend
		// profile uses for its background.
		final int color = ModelUtils.getAvatarColor(item.getFriend());
		final PaintDrawable backgroundDrawable = new PaintDrawable(color);
		AppUtils.setViewBackground(friendDetailsLayout, backgroundDrawable);
		loadImage(item.getFriend().getAvatar().getMedium(), friendImageView,
				R.drawable.ic_placeholder_avatar);
		friendImageView.setOnClickListener(createDetailedProfileListener());
		aboutTextView.setOnClickListener(createDetailedProfileListener());
		// It is added before super.addHeaders, so it sits above any header the base class adds,
		// because ListView shows headers in the order they are added.
		listView.addHeaderView(headerView);
		super.addHeaders(inflater);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The profile request is sent only while the inherited currentRequest is non-null. Its
		// listener is ProfileLoadCallback, which writes the about text.
		if (currentRequest != null) {
			final ProfileRequest profileRequest = new ProfileRequest(getActivity(), item.getFriend());
			profileRequest.cacheDuration = -1L;
			profileRequest.listener = new ProfileLoadCallback(this);
			ApiSpiceManager.getInstance(getActivity()).fetchWithCache(profileRequest, profileRequest.getCacheKey(),
					profileRequest.getCacheDuration(), profileRequest.getListener());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_post_status;
	}

	@Override
	protected BaseItemView createItemView(ViewGroup viewGroup) {
		return new FriendingItemView(item, getActivity(), viewGroup);
	}

	@Override
	public void loadAvatar(User user) {
		super.loadAvatar(user);
		// The relationship section is built only when the passed user is not equal to the item's
		// friend.
		if (!user.equals(item.getFriend())) {
			if (!relationshipShown) {
				final UserReference friend = item.getFriend();
				final LayoutInflater inflater = getLayoutInflater();
				// Branch order matters: an established friendship wins over any pending state,
				// then an incoming request, then an outgoing one, and anything else gets the
				// invite button.
				if (friend.getUserRelationship().isFriend()) {
					// Inflating with a root attaches the section to friendDetailsLayout, which is
					// why its buttons are looked up through that layout.
					inflater.inflate(R.layout.section_me_friend, friendDetailsLayout);

					final View sendMessageButton = friendDetailsLayout.findViewById(R.id.sendMessageButton);
					sendMessageButton.setOnClickListener(ConversationLauncher.create(getActivity(), friend));
					final ImageButton favButton = (ImageButton) friendDetailsLayout
							.findViewById(R.id.favoriteButton);
					if (friend.getUserRelationship().isFavourite()) {
						// A zero-duration transition switches the drawable straight to its second
						// layer, which marks an existing favourite without animating.
						final TransitionDrawable drawable = (TransitionDrawable) favButton.getDrawable();
						drawable.startTransition(0);
					}
					favButton.setOnClickListener(FavoriteClickListener.create(favButton, getActivity(), friend));
				} else if (friend.getUserRelationship().getFriendPendingType() == FriendPendingType.request_received) {
					inflater.inflate(R.layout.section_me_friend_incoming, friendDetailsLayout);
					final View acceptButton = friendDetailsLayout.findViewById(R.id.acceptButton);
					// Accept, refuse and cancel all finish the hosting activity after their base
					// action.
					acceptButton.setOnClickListener(new AcceptFriendClickListener(this, getActivity(), friend));
					final View refuseButton = friendDetailsLayout.findViewById(R.id.refuseButton);
					refuseButton.setOnClickListener(new RefuseFriendClickListener(this, getActivity(), friend));
				} else if (friend.getUserRelationship().getFriendPendingType() == FriendPendingType.request_sent) {
					inflater.inflate(R.layout.section_me_friend_outgoing, friendDetailsLayout);
					final View cancelButton = friendDetailsLayout.findViewById(R.id.cancelButton);
					cancelButton.setOnClickListener(new CancelFriendClickListener(this, getActivity(), friend));
				} else {
					inflater.inflate(R.layout.section_me_non_friend, friendDetailsLayout);
					final View inviteButton = friendDetailsLayout.findViewById(R.id.inviteButton);
					// The host activity must be an InAppNotificationActivity, or this cast throws.
					inviteButton.setOnClickListener(SendFriendRequestClickListener.create(
							(InAppNotificationActivity) getActivity(), friend));
				}
				relationshipShown = true;
			}
		}
	}

	/**
	 * Each call returns a new listener, so the image and the about text get separate instances
	 * that behave the same.
	 */
	private View.OnClickListener createDetailedProfileListener() {
		return new OpenDetailedProfileListener(this);
	}

}
