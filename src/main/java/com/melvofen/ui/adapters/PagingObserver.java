/*
 * Forwards change and invalidation events from a wrapped adapter to its PagingAdapter, so lists
 * bound to the wrapper refresh too.
 */
package com.melvofen.ui.adapters;

import android.database.DataSetObserver;

final class PagingObserver extends DataSetObserver
{
    final PagingAdapter owner;

    PagingObserver( PagingAdapter owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onChanged()
    {
        owner.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated()
    {
        owner.notifyDataSetInvalidated();
    }
}
