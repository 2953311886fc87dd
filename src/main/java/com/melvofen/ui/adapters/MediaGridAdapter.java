/*
 * Fills a grid of media thumbnails from its own item list. Each cell is inflated once from
 * grid_view_item_media and then reused for items of the same view type, with Picasso loading the
 * item's media into the cell's image. setItems replaces the list and refreshes the grid.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.items.Item;
import com.melvofen.model.items.ItemType;

import java.io.File;

public final class MediaGridAdapter extends BaseAdapter
{
    @Override
    public final int getCount()
    {
        return this.items.size();
    }




    @Override
    public final Object getItem( int position )
    {
        return this.items.get(position);
    }




    /**
     * The position doubles as the id, so an item's id changes whenever the list before it changes.
     */
    @Override
    public final long getItemId( int position )
    {
        return position;
    }




    @Override
    public final int getViewTypeCount()
    {
        return 3;
    }




    /**
     * Three types (avatar 2, video 1, all others 0), so the grid only hands a video cell to
     * another video item.
     */
    @Override
    public final int getItemViewType( int position )
    {
        int result;

        Item item = (Item) getItem(position);

        switch (item.getType())
        {
            case avatar:
                result = 2;
                break;

            case video:
                result = 1;
                break;

            default:
                result = 0;
        }

        return result;
    }




    @Override
    public final View getView( int position, View convertView, ViewGroup parent )
    {
        View result;
        ImageView itemImage;

        Item item = (Item) getItem(position);
        result = convertView;

        if (result == null)
        {
            result = LayoutInflater.from(this.context).inflate(R.layout.grid_view_item_media, parent, false);

            // The play button is shown only when a cell is first inflated. Cells are reused only
            // within their view type, so a video cell never ends up showing a non-video item.
            if (item.getType() == ItemType.video)
            {
                View child = result.findViewById(R.id.play_button);
                child.setVisibility(View.VISIBLE);
            }
        }

        itemImage = (ImageView) result.findViewById(R.id.imageView);

        // Picasso cancels any earlier request on the same ImageView, so a reused cell does not
        // later receive the previous item's image.
        ModelUtils.loadItemMedia(this.imageLoader, item).into(itemImage, null);

        return result;
    }




    /**
     * Copies the given items into the adapter's own list rather than keeping the caller's list.
     */
    public final void setItems( Item.List items )
    {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }




    public MediaGridAdapter( Context context )
    {
        this.context = context;
        this.imageLoader = Picasso.with(context);
        this.cacheDir = context.getCacheDir();
        this.items = new Item.List();
    }




    protected Context context;
    protected final Picasso imageLoader;
    protected Item.List items;
    protected File cacheDir;
}
