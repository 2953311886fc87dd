/*
 * Shows a profile for a user who is not a friend. It has the large avatar on the user's avatar
 * color, a text built from the user's name, and an invite button that sends a friend request. The
 * whole screen is built from the UserReference in onCreateView.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.invite.ImageClickListener;
import com.melvofen.ui.invite.SendFriendRequestClickListener;
import com.melvofen.utils.ModelUtils;

public final class NonFriendProfileFragment extends UserReferenceFragment {

	public static NonFriendProfileFragment newInstance(UserReference userReference) {
		final NonFriendProfileFragment fragment = new NonFriendProfileFragment();
		fragment.getArguments().putParcelable("userReference", userReference);
		return fragment;
	}

	public NonFriendProfileFragment() {
		// The arguments Bundle is created here so newInstance can put the reference straight into
		// getArguments().
		setArguments(new Bundle(1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_non_friend_profile, container, false);
		view.setBackgroundColor(ModelUtils.getAvatarColor(userReference));
		
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		String url = userReference.getAvatar().getLarge();
		ModelUtils.loadLargeAvatar(Picasso.with(getActivity()), userReference).into(imageView, null);
		// The avatar is always loaded, but the tap-to-view handler is attached only when a large
		// avatar URL exists.
		if (url != null) {
			imageView.setOnClickListener(ImageClickListener.forUser(getActivity(), userReference));
		}
		
		TextView textView = (TextView) view.findViewById(R.id.textView);
		
		textView.setText(getResources().getString(R.string.profile_non_friend, userReference.getName()));		
		// The host must be an InAppNotificationActivity, or this cast throws.
		view.findViewById(R.id.inviteButton).setOnClickListener(
				SendFriendRequestClickListener.create((InAppNotificationActivity) getActivity(), userReference));
		
		return view;
	}

	@Override
	public void onResult(User user) {
	}

}
