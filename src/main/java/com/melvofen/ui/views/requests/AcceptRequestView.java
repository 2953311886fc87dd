package com.melvofen.ui.views.requests;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.ui.invite.ConversationLauncher;

/**
 * Received request row: accept and refuse buttons at first, replaced by a message button once
 * accepted.
 */
public final class AcceptRequestView extends FriendRequestView {

    Button acceptButton;

    Button messageButton;

    public AcceptRequestView(FriendRequest item,
                             Context context,
                             ViewGroup parent) {
        super(item, context, parent);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        acceptButton = (Button) view.findViewById(R.id.acceptButton);
        acceptButton.setVisibility(View.VISIBLE);

        messageButton = (Button) view.findViewById(R.id.sendMessageButton);
        // Stays hidden until AcceptClickListener shows it after acceptance.
        messageButton.setVisibility(View.GONE);
    }

    @Override
    public final void bind(FriendRequest friendRequest, Picasso imageLoader) {
        // Both listeners are rebuilt on every bind so they hold the current request; context must
        // be an Activity for the cast.
        super.bind(friendRequest, imageLoader);
        // A recycled row may have been accepted: the pending request gets its buttons back.
        acceptButton.setVisibility(View.VISIBLE);
        refuseButton.setVisibility(View.VISIBLE);
        messageButton.setVisibility(View.GONE);

        // Add a handler when a person clicks the "add" button
        acceptButton.setOnClickListener(new AcceptClickListener(this, (Activity) context, friendRequest));

        // Add an event to start send message activity
        messageButton.setOnClickListener(ConversationLauncher.create(context, friendRequest));
    }

}
