/*
 * Authored row for a text-only post: bind adds the item's text beneath the base header and footer.
 * Clicking the text opens the item's detail screen through BasePostView.onClick, which chooses the
 * screen by item type.
 */
package com.melvofen.ui.views.items;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;

public final class StatusItemView extends AuthoredItemView {

    private TextView textView;

    public StatusItemView(Item item,
                          User currentUser,
                          FragmentActivity activity,
                          ViewGroup parent) {
        super(item, currentUser, activity, R.layout.list_item_items_status, parent);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        textView = (TextView) view.findViewById(R.id.textView);
        // This uses the same handler as the footer, so a text click opens the detail screen
        // without focusing the comments.
        textView.setOnClickListener(this);
    }

    @Override
    public final void bind(Item item, Picasso imageLoader) {
        super.bind(item, imageLoader);

        // bind item-specific details

        // bind the item content
        textView.setText(item.getText());
    }

}
