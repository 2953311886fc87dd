/*
 * Opens a conversation screen from either a Conversation or a UserReference in the intent. With a
 * Conversation, or with a user for whom ModelUtils reports an existing conversation, the
 * ConversationFragment is shown at once. Otherwise the reference is held until onResult supplies
 * the logged-in user, whose id is joined with the other user's id into a "between" argument. The
 * action bar shows the other user's name and opens their profile on tap. That user's conversation
 * notifications are dismissed when the screen opens.
 */
package com.melvofen.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvofen.R;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.services.notifications.NotificationRegistry;
import com.melvofen.services.notifications.NotificationTarget;
import com.melvofen.ui.fragments.ConversationFragment;
import com.melvofen.ui.invite.ProfileClickListener;
import com.melvofen.utils.ModelUtils;

public class ConversationActivity extends UserBaseActivity {

    /**
     * Set only when the fragment has to wait for the logged-in user. While it is null, onResult
     * adds nothing.
     */
    private UserReference pendingUserReference;
    private View actionBarView;
    private TextView nameTextView;

    @Override
    public final void onResult(User user) {
        if (pendingUserReference != null) {
            // Example: logged-in id 7 and other id 42 give "7,42".
            final String between = user.getId() + "," + pendingUserReference.getId();
            final Bundle bundle = new Bundle(2);
            bundle.putString("between", between);
            bundle.putParcelable("userReference", pendingUserReference);
            showFragment(bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placeholder_activity_fragment);

        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_name, null);
        actionBar.setCustomView(actionBarView, new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBarView.setClickable(true);
        nameTextView = (TextView) actionBarView.findViewById(R.id.nameTextView);

        final Conversation conversation = (Conversation) getIntent().getParcelableExtra("conversation");
        UserReference userReference = getIntent().getParcelableExtra("userReference");
        final Bundle bundle = new Bundle(1);
        if (conversation != null) {
            // A Conversation takes precedence. Its shown user replaces any UserReference extra, so
            // the title and profile link follow the conversation.
            userReference = conversation.getShownUser();
            bundle.putParcelable("conversation", conversation);
            showFragment(bundle);
        } else if (userReference != null) {
            bundle.putParcelable("userReference", userReference);
            if (ModelUtils.hasConversation(userReference)) {
                showFragment(bundle);
            } else {
                // The fragment is deferred because building "between" needs the logged-in user's
                // id from onResult.
                pendingUserReference = userReference;
            }
        } else {
            // With neither extra present the activity cannot be built, and onCreate throws.
            throw new IllegalArgumentException("ConversationActivity needs either a Conversation object or a UserReference to be created.");
        }

        // Every branch that reaches this line has left userReference non-null.
        nameTextView.setText(userReference.getName());
        actionBarView.setOnClickListener(ProfileClickListener.create(this, userReference));

        // Removes pending conversation notifications from this user as soon as the screen opens.
        NotificationRegistry.instance.dismissByAuthor(this, NotificationTarget.conversation, userReference);
    }

    private void showFragment(Bundle bundle) {
        // Nothing is added when getFragments() returns a non-empty list. This keeps a later onResult
        // call from stacking a second ConversationFragment.
        final boolean residesInBackstack = getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0;
        if (!residesInBackstack) {
            final ConversationFragment conversationFragment = new ConversationFragment();
            conversationFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, conversationFragment).commit();
        }
    }
}
