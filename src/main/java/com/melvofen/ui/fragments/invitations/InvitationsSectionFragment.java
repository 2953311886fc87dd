/*
 * Base for a compact section of friend requests built on RestListFragment. Subclasses give the
 * request, and startLoading sets this fragment as its listener and starts it. renderItems records
 * how many items arrived so isEmpty can report an empty section, clears header, and then notifies
 * parentListener.
 */
package com.melvofen.ui.fragments.invitations;

import android.os.Bundle;
import android.view.View;

import com.melvofen.R;
import com.melvofen.holders.InvitationsChanged;
import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.ui.fragments.RestListFragment;

import java.util.List;

public abstract class InvitationsSectionFragment extends RestListFragment<FriendRequest> {

    public View header;
    /**
     * A value of -1 means nothing has been rendered yet, so isEmpty is false until the first
     * renderItems. After a result with zero items it becomes 0 and isEmpty returns true.
     */
    private int itemCount = -1;

    public InvitationsSectionFragment() {
        super(2, 
                R.layout.fragment_friends_invitations, R.id.layout_friends_invitations, R.id.loading_layout);
        setArguments(new Bundle(1));
    }

    public final boolean isEmpty() {
        return itemCount == 0;
    }

    @Override
    public final void renderItems(List<? extends FriendRequest> users) {
        super.renderItems(users);
        header = null;
        itemCount = users.size();
        // Skipped when no parent listener is set, so a standalone section still renders.
        if (parentListener != null) {
            parentListener.onRefresh();
        }
    }
    
    protected abstract BaseRequest<FriendRequest.List, ?> createRequest();
    
    @Override
    public final void startLoading() {
        BaseRequest request = createRequest();
        request.listener = this;
        startRequest(request);
    }
    
    public void onEventMainThread(InvitationsChanged invitationsChanged) {
        if (currentRequest != null) {
            forceRefresh();
        }
    }
}
