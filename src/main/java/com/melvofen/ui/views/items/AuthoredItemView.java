/*
 * Adds an author header to a post row. bind shows the author's name, linked to their profile, and
 * shows a delete button only on the current user's own posts. Clicking that button opens a delete
 * dialog through DeleteItemClickListener, which reads the activity kept in this class.
 */
package com.melvofen.ui.views.items;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.invite.ProfileClickListener;

public abstract class AuthoredItemView extends BasePostView {

    /**
     * Kept for DeleteItemClickListener, which needs its fragment manager. It is assigned only
     * after super returns, so any code reached from within the super call still sees it as null.
     */
    FragmentActivity activity;

    private TextView authorNameView;

    private ImageButton deleteButton;

    public AuthoredItemView(Item item,
                            User currentUser,
                            FragmentActivity activity,
                            int layoutId,
                            ViewGroup parent) {
        super(item, currentUser, activity, layoutId, parent);
        this.activity = activity;

        // authorNameView is assigned only in initViews, so this line relies on initViews having
        // run inside the super call. These view fields must keep no initializers: Java applies
        // field initializers after super returns, which would reset the looked-up views to null.
        authorNameView.setClickable(true);
    }

    @Override
    protected void initViews() {
        super.initViews();

        View header = view.findViewById(R.id.list_item_header);

        authorNameView = (TextView) header.findViewById(R.id.headerNameTextView);
        deleteButton = (ImageButton) header.findViewById(R.id.deleteOrFlagButton);
    }

    @Override
    public void bind(final Item item, Picasso imageLoader) {
        super.bind(item, imageLoader);

        final UserReference author = item.getAuthor();
        final ProfileClickListener clickListener = ProfileClickListener.create(context, author);

        authorNameView.setText(author.getName());
        authorNameView.setOnClickListener(clickListener);

        // INVISIBLE rather than GONE keeps the button's space in the header. The listener is
        // replaced on each bind, so a recycled row deletes its current item and not an earlier
        // one.
        if (item.getAuthor().equals(currentUser)) {
            // show delete button
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setImageResource(R.drawable.ic_action_clear);
            deleteButton.setOnClickListener(new DeleteItemClickListener(this, item));
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

}
