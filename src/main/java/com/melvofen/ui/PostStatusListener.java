package com.melvofen.ui;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.model.items.Item;

/**
 * Passes the loaded item to PostStatusActivity.bindItem. A failed request leaves the screen as it
 * was.
 */
final class PostStatusListener implements RequestListener<Item>
{
    @Override
    public final void onRequestFailure( SpiceException exception )
    {
        return;
    }




    @Override
    public final void onRequestSuccess( Item item )
    {
        activity.bindItem(item);
    }




    PostStatusListener( PostStatusActivity activity )
    {
        this.activity = activity;
    }




    final PostStatusActivity activity;
}
