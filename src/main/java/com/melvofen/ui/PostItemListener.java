package com.melvofen.ui;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.model.items.Item;

import java.util.ArrayList;

/**
 * Replaces the post's items with a one-element list holding the loaded item. Failed requests
 * change nothing.
 */
final class PostItemListener implements RequestListener<Item>
{
    @Override
    public final void onRequestFailure( SpiceException exception )
    {
        return;
    }




    @Override
    public final void onRequestSuccess( Item item )
    {
        ArrayList<Item> list = com.google.common.collect.Lists.newArrayList(item);
        // The list is assigned before showItem so the views read the new item.
        activity.items = list;

        activity.showItem(0);
    }




    PostItemListener( PostActivity activity )
    {
        this.activity = activity;
    }




    final PostActivity activity;
}
