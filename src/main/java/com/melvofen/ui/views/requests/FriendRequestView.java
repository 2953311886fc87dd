/*
 * Row for a pending friend request. initViews finds the avatar, name, common-friends text and
 * refuse button, and bind fills them from a FriendRequest. bind makes the whole row open the
 * person's profile and gives the button a refuse or cancel action depending on the pending type.
 * AcceptRequestView extends this class with accept and message buttons and reuses refuseButton.
 */
package com.melvofen.ui.views.requests;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.user.FriendPendingType;
import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.ui.invite.RefuseInvitationClickListener;
import com.melvofen.ui.invite.CancelInvitationClickListener;
import com.melvofen.ui.invite.ProfileClickListener;
import com.melvofen.ui.views.items.BaseItemView;

public class FriendRequestView extends BaseItemView<FriendRequest> {

    private ImageView avatarView;

    private TextView nameView;
    private TextView commonFriendsView;

    /**
     * Protected so that AcceptRequestView and AcceptClickListener can hide or restore it.
     */
    protected ImageButton refuseButton;

    public FriendRequestView(FriendRequest item, Context context, ViewGroup parent) {
        super(item, context, R.layout.list_item_invitation, parent);
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) view.findViewById(R.id.imageView);
        nameView = (TextView) view.findViewById(R.id.nameTextView);
        commonFriendsView = (TextView) view.findViewById(R.id.commonFriendsCountTextView);

        refuseButton = (ImageButton) view.findViewById(R.id.refuseButton);
        // Shown for every request row; a subclass may hide it later, as AcceptClickListener does
        // after accepting.
        refuseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(FriendRequest item, Picasso imageLoader) {
        // Stored so later clicks in this class or its subclasses act on the request now bound, not
        // one from an earlier reuse of the row.
        this.item = item;

        view.setOnClickListener(ProfileClickListener.create(context, item));

        // request_received wires the button to RefuseInvitationClickListener and every other pending
        // type to CancelInvitationClickListener; the listener is replaced on each bind.
        if (item.getUserRelationship().getFriendPendingType() == FriendPendingType.request_received) {
            // Casting context to Activity requires the row to be built with an Activity, or bind
            // throws a ClassCastException.
            refuseButton.setOnClickListener(new RefuseInvitationClickListener((Activity) context, item));
        } else {
            refuseButton.setOnClickListener(new CancelInvitationClickListener((Activity) context, item));
        }

        ModelUtils.loadAvatar(imageLoader, item)
                .into(avatarView, null);

        nameView.setText(item.getName());

        // the common friends count is always shown as zero
        commonFriendsView.setText(context.getResources().getQuantityString(R.plurals.commonFriendsCount,
                0,
                Integer.valueOf(0)));
    }

}
