package com.melvofen.ui;

import com.octo.android.robospice.c.a.SpiceException;
import com.octo.android.robospice.e.a.RequestListener;
import com.melvofen.model.items.Item;

/**
 * Passes the loaded item to PostStatusActivity.showItem. A failed request leaves the screen as it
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
        PostStatusActivity.showItem(activity, item);
    }




    PostStatusListener( PostStatusActivity activity )
    {
        this.activity = activity;
    }




    final PostStatusActivity activity;
}
