/*
 * Supplies a PendingRequestsFragment to UserReferenceFragmentActivity. The UserReference passed to
 * createFragment is ignored.
 */
package com.melvofen.ui;

import android.support.v4.app.Fragment;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.fragments.invitations.PendingRequestsFragment;

public class OutgoingInvitationsActivity extends UserReferenceFragmentActivity {

    @Override
    protected final Fragment createFragment(UserReference user) {

        return PendingRequestsFragment.newInstance();
    }

}
