/*
 * Lists likes with a LikeView per row; because there is one view type, 0, any recycled row can
 * show any like.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.items.related.Like;
import com.melvofen.ui.views.items.LikeView;

public final class LikeAdapter extends BaseEntityAdapter<Like>
{
    @Override
    public final int getViewTypeCount()
    {
        return 1;
    }




    @Override
    public final int getItemViewType( int position )
    {
        return 0;
    }




    @Override
    public final LikeView createView( Like like, Context context, ViewGroup parent )
    {
        return new LikeView(like, context, parent);
    }




    public LikeAdapter( Context context )
    {
        super(context);
    }
}
