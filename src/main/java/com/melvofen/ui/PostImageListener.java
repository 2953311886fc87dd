/*
 * Takes the result of an item request for PostImageActivity: it stores the item on the activity
 * and dismisses profile notifications linked to the item's id. A failed request changes nothing.
 */
package com.melvofen.ui;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.model.items.Item;
import com.melvofen.services.notifications.NotificationTarget;
import com.melvofen.services.notifications.NotificationRegistry;

final class PostImageListener implements RequestListener<Item>
{
    @Override
    public final void onRequestFailure( SpiceException exception )
    {
        return;
    }




    @Override
    public final void onRequestSuccess( Item item )
    {
        activity.item = item;

        // A successful request can still deliver null; the stored item is then null and no
        // notification is dismissed.
        if (activity.item != null)
        {
            NotificationRegistry.instance.dismissByLinkId(activity, NotificationTarget.profile, activity.item.getId());
        }
    }




    PostImageListener( PostImageActivity activity )
    {
        this.activity = activity;
    }




    final PostImageActivity activity;
}
