/*
 * Lists feed items, choosing a row view by item type and giving every row the adapter's user and
 * activity. Image and avatar items share ImageItemView, video and friend items each have their own
 * view, and every other type gets StatusItemView.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.items.Item;
import com.melvofen.model.items.ItemType;
import com.melvofen.model.user.User;
import com.melvofen.ui.views.items.BasePostView;
import com.melvofen.ui.views.items.FriendItemView;
import com.melvofen.ui.views.items.ImageItemView;
import com.melvofen.ui.views.items.StatusItemView;
import com.melvofen.ui.views.items.VideoItemView;

public final class ItemAdapter extends BaseEntityAdapter<Item>
{
    @Override
    public final BasePostView createView( Item item, Context context, ViewGroup parent )
    {
        BasePostView view;

        switch (item.getType())
        {
            case avatar:
            case image:
                view = new ImageItemView(item, this.user, this.activity, parent);
                break;

            case video:
                view = new VideoItemView(item, this.user, this.activity, parent);
                break;

            case friend:
                view = new FriendItemView(item, this.user, this.activity, parent);
                break;

            default:
                view = new StatusItemView(item, this.user, this.activity, parent);
        }

        return view;
    }




    @Override
    public final int getViewTypeCount()
    {
        // One view type per item type, so a recycled row is only rebound to an item of its own type.
        return ItemType.values().length;
    }




    /**
     * The enum ordinal stays within 0 to getViewTypeCount() - 1, as the list requires; for
     * example, an item whose type is the third enum constant reports 2.
     */
    @Override
    public final int getItemViewType( int position )
    {
        return getItem(position).getType().ordinal();
    }




    /**
     * The activity serves as the adapter's context and is also handed to each row view.
     */
    public ItemAdapter( android.support.v4.app.FragmentActivity activity, User user )
    {
        super(activity);
        this.activity = activity;
        this.user = user;
    }




    private android.support.v4.app.FragmentActivity activity;
    private User      user;
}
