/*
 * Shows a status feed item. It adds a textView to the base header views, and bind fills it with
 * the item's text after the header.
 */
package com.melvofen.ui.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.items.Item;

public final class StatusItemView extends BaseItemView {

    private TextView textView;
    
    public StatusItemView(Item item, Context context, ViewGroup parent) {
        super(item, context, R.layout.post_item_status, parent);
    }

    @Override
    protected final void initViews() {
        // The super call runs first so the header views are found before textView.
        super.initViews();
        
        textView = (TextView) view.findViewById(R.id.textView);
    }

    @Override
    public final void bind(Item item, Picasso imageLoader) {
        super.bind(item, imageLoader);
        // The text is set on every bind, so a reused view never keeps an earlier item's status.
        textView.setText(item.getText());
    }
}
