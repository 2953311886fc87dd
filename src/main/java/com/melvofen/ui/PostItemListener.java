package com.melvofen.ui;

import com.octo.android.robospice.c.a.SpiceException;
import com.octo.android.robospice.e.a.RequestListener;
import com.melvofen.model.items.Item;

import java.util.ArrayList;
import java.util.Collections;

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
        Item[] items = {item};
        com.a.b.a.f.a(items);
        com.a.b.b.w.a(1, "arraySize");
        int capacity = com.a.b.c.a_2.a();
        ArrayList<Item> list = new ArrayList<Item>(capacity);
        Collections.addAll(list, items);
        // The list is assigned before updateViews so the views read the new item.
        activity.items = list;

        PostActivity.updateViews(activity);
    }




    PostItemListener( PostActivity activity )
    {
        this.activity = activity;
    }




    final PostActivity activity;
}
