/*
 * Row for a friending post. On top of the base header and footer, it shows one formatted sentence
 * built from the author's name and the item's text. Clicking that sentence opens the item through
 * BasePostView.onClick.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;

public final class FriendItemView extends BasePostView {

    private TextView headerTextView;

    public FriendItemView(Item item, User currentUser, Context context, ViewGroup parent) {
        super(item, currentUser, context, R.layout.list_item_items_friend, parent);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        headerTextView = (TextView) view.findViewById(R.id.headerTextView);
        headerTextView.setOnClickListener(this);
    }

    @Override
    public final void bind(Item item, Picasso imageLoader) {
        super.bind(item, imageLoader);

        // bind item-specific details

        // bind the item content
        final String partnerName = item.getAuthor().getName();
        final String friendName = item.getText();
        // The item's text fills the friend's-name slot of the resource string. The result goes
        // through Html.fromHtml, so any markup in the resource is rendered rather than shown as
        // text.
        final String headerText = context.getResources()
                .getString(R.string.message_item_friending,
                        partnerName,
                        friendName);
        headerTextView.setText(Html.fromHtml(headerText));
    }

}
