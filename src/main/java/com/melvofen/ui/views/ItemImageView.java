/*
 * Shows an image feed item with optional text. It adds a textView to the base header views and, on
 * bind, shows the item's text or hides the view when there is none.
 */
package com.melvofen.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.items.Item;

import org.apache.commons.lang3.StringUtils;

public final class ItemImageView extends BaseItemView {

    private TextView textView;
    
    public ItemImageView(Item item, Context context, ViewGroup parent) {
        super(item, context, R.layout.post_item_items_image, parent);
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
        
        // show the text only when the item has some
        if (StringUtils.isNotBlank(item.getText())) {
            textView.setText(item.getText());
            textView.setVisibility(View.VISIBLE);
        } else {
            // isNotBlank is false for null, empty and whitespace-only text. Setting GONE also
            // hides text left from an earlier bind of a reused view.
            textView.setVisibility(View.GONE);
        }
    }
}
