/*
 * Authored row with a photo and an optional caption; clicking either opens the item's detail
 * screen. VideoItemView reuses this layout and this binding.
 */
package com.melvofen.ui.views.items;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;
import org.apache.commons.lang3.StringUtils;

public class ImageItemView extends AuthoredItemView {

    private ImageView imageView;

    private TextView textView;

    public ImageItemView(Item item,
                         User currentUser,
                         FragmentActivity activity,
                         ViewGroup parent) {
        // The layout is fixed here, so subclasses such as VideoItemView get list_item_items_image
        // too.
        super(item, currentUser, activity, R.layout.list_item_items_image, parent);
    }

    @Override
    protected void initViews() {
        super.initViews();

        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setOnClickListener(this);

        textView = (TextView) view.findViewById(R.id.textView);
        textView.setOnClickListener(this);
    }

    @Override
    public final void bind(Item item, Picasso imageLoader) {
        super.bind(item, imageLoader);

        // bind item-specific details

        ModelUtils.loadItemPhoto(imageLoader, item)
                .into(imageView, null);

        // isBlank treats null, empty and whitespace-only text alike, and such captions are GONE so
        // no empty gap is left. The text is still set, so a recycled view never keeps an old
        // caption.
        boolean noText = StringUtils.isBlank(item.getText());
        textView.setVisibility(noText ? View.GONE : View.VISIBLE);
        textView.setText(item.getText());
    }

}
