/*
 * Draws the header shared by feed item views. initViews finds the name, avatar and age views
 * inside list_item_header. bind fills them from the item's author and creation time and makes the
 * avatar open the author's profile. Subclasses pick the layout through the constructor, and those
 * shown that override initViews or bind call the super version first.
 */
package com.melvofen.ui.views;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.invite.ProfileClickListener;
import com.melvofen.utils.ModelUtils;

public abstract class BaseItemView extends com.melvofen.ui.views.items.BaseItemView<Item> {

    private ImageView avatarView;
    protected TextView nameView;
    private TextView ageView;
    
    public BaseItemView(Item item, Context context, int layoutId, ViewGroup parent) {
        super(item, context, layoutId, parent);
    }
    
    @Override
    protected void initViews() {
        View header = view.findViewById(R.id.list_item_header);
        
        nameView = (TextView) header.findViewById(R.id.headerNameTextView);
        avatarView = (ImageView) header.findViewById(R.id.headerImageView);
        ageView = (TextView) header.findViewById(R.id.headerAgeTextView);
    }

    @Override
    public void bind(Item item, Picasso imageLoader) {
        // The stored item is replaced on every bind, so a reused view refers to its latest item.
        this.item = item;
        
        UserReference author = item.getAuthor();
        nameView.setText(author.getName());
        
        // load the author's avatar into the header image
        ModelUtils.loadAvatar(imageLoader, item.getAuthor()).into(avatarView, null);
        
        // A new listener is made for each bind, replacing the one from the previous author when
        // the view is reused.
        ProfileClickListener profileClickListener = ProfileClickListener.create(context, author);
        avatarView.setOnClickListener(profileClickListener);
        
        // The creation time is shown relative to now, for example "5 minutes ago".
        ageView.setText(DateUtils.getRelativeTimeSpanString(item.getCreated().getTime()));
    }
}
