/*
 * Feeds a loaded item to PostActivity as a one-element item list and shows it at index 0; a
 * failure is ignored and leaves the current items in place.
 */
package com.melvofen.ui;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.model.items.Item;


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
        // The list is assigned before showItem so the views read the new item.
        activity.items = com.google.common.collect.Lists.newArrayList(item);

        activity.showItem(0);
    }




    PostItemListener( PostActivity activity )
    {
        this.activity = activity;
    }




    final PostActivity activity;
}
