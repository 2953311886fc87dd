/*
 * Builds a friends tab that places child fragments for incoming and outgoing invitations,
 * favorites, friend suggestions and the friends list in one scroll view. Children are created and
 * added once on a fresh start and looked up by tag after recreation, so the references onRefresh
 * uses stay set. onRefresh hides the scroll view behind an empty view when there are no friends
 * and no invitations. It also keeps a single invitations header on the first invitations section
 * that has content.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.melvofen.R;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.fragments.invitations.IncomingInvitationsSectionFragment;
import com.melvofen.ui.fragments.invitations.InvitationsSectionFragment;
import com.melvofen.ui.fragments.invitations.OutgoingInvitationsSectionFragment;

public final class FriendsTabFragment extends UserReferenceFragment implements FragmentCallback {

    /**
     * Placeholder for the empty view, inflated on the first refresh that finds everything empty.
     */
    private ViewStub emptyStub;

    /**
     * Null until the stub is inflated; after that only its visibility changes.
     */
    private View emptyView;

    private View scrollView;

    private IncomingInvitationsSectionFragment incomingFragment;

    private OutgoingInvitationsSectionFragment outgoingFragment;

    private FriendsFragment friendsFragment;

    @Override
    public final void onResult(User user) { /* do nothing */ }

    public static FriendsTabFragment newInstance(UserReference userReference) {
        FriendsTabFragment fragment = new FriendsTabFragment();
        fragment.getArguments().putBoolean("active", true);
        fragment.getArguments().putParcelable("userReference", userReference);
        return fragment;
    }

    public FriendsTabFragment() {
        // Capacity 2 fits "active" and "userReference" from newInstance.
        setArguments(new Bundle(2));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends_tab, container, false);
        scrollView = view.findViewById(R.id.scroll);
        emptyStub = (ViewStub) view.findViewById(R.id.stub_empty);

        FragmentManager fragmentManager = getChildFragmentManager();
        // Only a fresh start creates the children. After recreation the child fragment manager
        // restores them itself, and adding them again would duplicate them.
        if(savedInstanceState == null) {
            incomingFragment = new IncomingInvitationsSectionFragment();
            incomingFragment.getArguments().putBoolean("active", true);
            outgoingFragment = new OutgoingInvitationsSectionFragment();
            outgoingFragment.getArguments().putBoolean("active", true);

            int marginVertical = getResources().getDimensionPixelSize(R.dimen.profile_fragment_margin_vertical);
            // The same vertical margin is passed in two positions of FriendsFragment.newInstance.
            friendsFragment = FriendsFragment.newInstance(userReference, 0, marginVertical, 0, marginVertical);

            // Children are added to the same container in this order: incoming, outgoing,
            // favorites, suggestions, friends.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().
                    add(R.id.fragments_container, incomingFragment, "incoming").
                    add(R.id.fragments_container, outgoingFragment, "outgoing");
            // Favorites and suggestions get no tag because nothing here looks them up again.
            FavoritesFragment favoritesFragment = new FavoritesFragment();
            favoritesFragment.getArguments().putBoolean("active", true);
            fragmentTransaction.
                    add(R.id.fragments_container, favoritesFragment).
                    add(R.id.fragments_container, FriendSuggestionsFragment.newInstance(true)).
                    add(R.id.fragments_container, friendsFragment, "friends").
                    commit();

        } else {
            // Only the three tagged children are needed later, by onRefresh.
            incomingFragment = (IncomingInvitationsSectionFragment) fragmentManager.findFragmentByTag("incoming");
            outgoingFragment = (OutgoingInvitationsSectionFragment) fragmentManager.findFragmentByTag("outgoing");
            friendsFragment = (FriendsFragment) fragmentManager.findFragmentByTag("friends");
        }

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        logStartupTime();
    }

    @Override
    public final void onRefresh() {
        boolean friendsEmpty = friendsFragment.friendsTotal == 0;
        // Example: 0 friends with no incoming and no outgoing invitations hides the scroll view
        // and shows the empty view, while a single incoming invitation keeps the scroll view.
        if (friendsEmpty && incomingFragment.isEmpty() && outgoingFragment.isEmpty()) {
            scrollView.setVisibility(View.GONE);
            // A ViewStub can be inflated only once, so later empty refreshes reuse the inflated
            // view.
            if (emptyView == null) {
                emptyView = emptyStub.inflate();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if(emptyView != null) {
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }

        // Incoming takes the header first; outgoing gets it only when incoming is empty.
        boolean hasIncoming = syncSection(incomingFragment, outgoingFragment);
        if(!hasIncoming) {
            syncSection(outgoingFragment, incomingFragment);
        }
    }

    // Puts the invitations header on the primary section and removes it from the secondary one.
    private static boolean syncSection(InvitationsSectionFragment primary, InvitationsSectionFragment secondary) {
        // An empty primary section leaves both headers untouched and reports false.
        if(primary.isEmpty()) return false;

        // The header is inflated and added at index 0 only once, and kept in primary.header so a
        // later refresh adds no second copy.
        if (primary.header == null) {
            ViewGroup container = primary.container;
            AppCompatTextView header = (AppCompatTextView) primary.getLayoutInflater().inflate(R.layout.view_section_header_main, container, false);
            header.setText(R.string.title_invitations);
            container.addView(header, 0);
            primary.header = header;
        }

        // Example: incoming becomes empty while outgoing is not, so the second call moves the
        // header from incoming to outgoing and a single invitations title remains.
        if(secondary.header != null) {
            secondary.container.removeView(secondary.header);
            secondary.header = null;
        }

        return true;
    }
}
