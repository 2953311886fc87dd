/*
 * Shows a friending feed item. After the base bind fills the header, bind replaces the name text
 * with the message_item_friending string, formatted with the author's name and the item's text and
 * parsed as HTML.
 */
package com.melvofen.ui.views;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.items.Item;

public final class FriendingItemView extends BaseItemView {

    public FriendingItemView(Item item, Context context, ViewGroup parent) {
        super(item, context, R.layout.post_item_friend, parent);
    }

    @Override
    public final void bind(Item item, Picasso imageLoader) {
        super.bind(item, imageLoader);
        
        String message = context.getResources().getString(R.string.message_item_friending, 
                item.getAuthor().getName(), item.getText());
        
        // This must come after super.bind, which sets the plain author name and would otherwise
        // overwrite the message.
        nameView.setText(Html.fromHtml(message));
    }
}
