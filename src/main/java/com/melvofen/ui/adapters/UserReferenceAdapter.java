/*
 * Lists user references as UserReferenceView rows built with the host activity, which is also the
 * adapter's context.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.views.items.UserReferenceView;

public final class UserReferenceAdapter extends BaseEntityAdapter<UserReference>
{
    @Override
    public final UserReferenceView createView( UserReference userReference, Context context, ViewGroup parent )
    {
        // The row is built with host rather than the context argument.
        return new UserReferenceView(userReference, host, parent);
    }

    public UserReferenceAdapter( InAppNotificationActivity activity )
    {
        super(activity);
        this.host = activity;
    }

     private InAppNotificationActivity host;
}
