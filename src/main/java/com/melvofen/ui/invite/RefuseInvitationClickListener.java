package com.melvofen.ui.invite;

import android.app.Activity;
import android.view.View;

import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.user.friendrequest.RefuseFriendRequest;
import com.melvofen.robospice.retrofit.user.friendrequest.IncomingInvitationsRequest;

import java.lang.ref.WeakReference;

/**
 * Click handler for refusing a friend request from the given user. The activity is held weakly so
 * a listener kept by a view does not keep a finished activity alive.
 */
public class RefuseInvitationClickListener implements View.OnClickListener {

    private WeakReference<Activity> activityRef;
    /**
     * Package-private because RefuseInvitationCallback reads it through its parent to dismiss this
     * user's notifications.
     */
    UserReference user;

    public RefuseInvitationClickListener(final Activity activity, final UserReference user) {
        super();
        this.activityRef = new WeakReference<Activity>(activity);
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        Activity activity = this.activityRef.get();
        final ApiSpiceManager manager = ApiSpiceManager.getInstance(activity);
        final RefuseFriendRequest spiceRequest = new RefuseFriendRequest(activity, this.user.getId());
        // The friend-request list refresh is handed to fetchAll together with the refuse request.
        final IncomingInvitationsRequest refreshRequest = new IncomingInvitationsRequest(activity);
        final RequestListener<Void> requestListener = new RefuseInvitationCallback(this, activity);
        manager.fetchAll(spiceRequest, requestListener, refreshRequest);
    }

}
