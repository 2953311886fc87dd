/*
 * Shows another user's profile, chosen by the UserReference in the intent. onCreate sets the
 * action bar title and layout. Each onStart runs a UserObtainer through the spice manager, and
 * onResult then picks the fragment. The full ProfileFragment is used when the loaded User equals
 * the reference or the reference is a friend or has a pending friend request; otherwise
 * NonFriendProfileFragment is used. A fragment is added only while the container is empty, so
 * repeated starts do not stack profiles.
 */
package com.melvofen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.obtainers.Callback;
import com.melvofen.robospice.retrofit.obtainers.UserObtainer;
import com.melvofen.services.notifications.NotificationRegistry;
import com.melvofen.services.notifications.NotificationTarget;
import com.melvofen.ui.fragments.NonFriendProfileFragment;
import com.melvofen.ui.fragments.ProfileFragment;
import com.melvofen.ui.fragments.UserReferenceFragment;

public class DetailedProfileActivity extends InAppNotificationActivity implements Callback {

    private UserReference userReference;
    private TextView nameTextView;

    @Override
    public final void onResult(Object object) {
        // The cast assumes the obtainer delivers a User; any other object throws
        // ClassCastException.
        final User user = (User) object;
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        final android.support.v4.app.Fragment existing = fragmentManager.findFragmentById(R.id.container);
        if (existing == null) {
            final UserReferenceFragment userReferenceFragment;
            if (user.equals(userReference) || userReference.getUserRelationship().isFriend() || userReference.getUserRelationship().isFriendPending()) {
                userReferenceFragment = ProfileFragment.newInstance(userReference);
            } else {
                userReferenceFragment = NonFriendProfileFragment.newInstance(userReference);
            }
            fragmentManager.beginTransaction().add(R.id.container, userReferenceFragment).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        userReference = intent.getParcelableExtra("userReference");

        // Without the extra there is no profile to show, so creation fails at once.
        if (userReference == null) {
            throw new IllegalArgumentException("DetailedProfileActivity needs a UserReference object to be created.");
        }

        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        final View view = getLayoutInflater().inflate(R.layout.action_bar_name, null);
        actionBar.setCustomView(view, new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nameTextView = (TextView) view.findViewById(R.id.nameTextView);

        nameTextView.setText(userReference.getName());

        setContentView(R.layout.placeholder_activity_fragment);

        // Removes pending friend notifications from this user when the profile opens.
        NotificationRegistry.instance.dismissByAuthor(this, NotificationTarget.friend, userReference);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start. The empty-container check in onResult stops later results from
        // adding a second fragment.
        spiceManager.executeObtainer(new UserObtainer(this));
    }
}
