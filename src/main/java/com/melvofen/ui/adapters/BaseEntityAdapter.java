/*
 * Base list adapter for server entities: subclasses only supply createView, and getView reuses a
 * recycled row's ViewBinder to bind each item with one shared Picasso loader. replaceItems swaps
 * all content with a single change notification, and getItemId turns entity id strings into stable
 * numeric ids.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.squareup.picasso.Picasso;
import com.melvofen.model.RestEntity;
import com.melvofen.ui.views.items.ViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseEntityAdapter<T extends RestEntity>
        extends ArrayAdapter<T>
{
    /**
     * Maps entity id strings to numbers in the order they are first seen. It is never cleared, so
     * an id keeps its number across replaceItems.
     */
    private final Map<String, Long> idCache = new HashMap<String, Long>();
    private final Picasso imageLoader;

    private BaseEntityAdapter( Context context, List<T> items )
    {
        // ArrayAdapter's own row inflation is not used by getView here, so no layout resource is
        // given.
        super(context, 0, items);

        this.imageLoader = Picasso.with(context);
    }

    public BaseEntityAdapter( Context context )
    {
        this(context, new ArrayList<T>());
    }

    public final void replaceItems( List<? extends T> items )
    {
        // Suppresses a notification for each clear and add; ArrayAdapter's notifyDataSetChanged
        // below sends one notification and turns notify-on-change back on.
        setNotifyOnChange(false);

        clear();

        for (T item : items)
        {
            add(item);
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        T item = getItem(position);

        ViewBinder<T> binder;

        if (convertView != null)
        {
            // Relies on a recycled row's tag holding the ViewBinder that built it. The list passes
            // back only rows of the same view type, so subclasses with several binders must keep
            // view types and binder classes in step.
            binder = (ViewBinder<T>) convertView.getTag();
        }
        else
        {
            binder = createView(item, getContext(), parent);
        }

        binder.bind(item, this.imageLoader);

        return binder.getView();
    }

    public abstract ViewBinder<T> createView( T item, Context context, ViewGroup parent );

    @Override
    public long getItemId( int position )
    {
        T item = getItem(position);

        String id = item.getId();
        Long longId = idCache.get(id);

        if (longId == null)
        {
            // Example: ids "a", "b", "a" get 0, 1 and 0; each new id gets the current map size, so
            // the numbers stay unique.
            longId = (long) idCache.size();

            idCache.put(id, longId);
        }

        return longId;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }
}
