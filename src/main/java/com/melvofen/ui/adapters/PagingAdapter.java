/*
 * Wraps a BaseEntityAdapter and, while another page exists, adds one placeholder row at the front
 * or the end. Drawing that placeholder starts the request for the next page, with this adapter as
 * listener. On success, the subclass's onPageLoaded takes the page and updatePagingUrls decides
 * whether a placeholder is still needed. Changes in the wrapped adapter reach the list through a
 * PagingObserver, and each position passes through isPlaceholderPosition and toWrappedPosition
 * before reaching the wrapped adapter.
 */
package com.melvofen.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.model.PagingAware;
import com.melvofen.model.PagingUrls;
import com.melvofen.model.RestEntity;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.PagedRequest;

import org.apache.commons.lang3.StringUtils;

public abstract class PagingAdapter<ITEM extends RestEntity, RESULT extends PagingAware>
        extends BaseAdapter
        implements RequestListener<RESULT>
{
    public PagingAdapter( BaseEntityAdapter<ITEM> adapter, int layoutId, PagedRequest<RESULT, ?> request, RESULT result, boolean placeholderInFront )
    {
        this.wrappedAdapter = adapter;
        // Without this observer, items added to the wrapped adapter by onPageLoaded would not
        // refresh the list that shows this adapter.
        this.wrappedAdapter.registerDataSetObserver(new PagingObserver(this));
        this.pagingRequest = request;
        this.loadingLayoutId = layoutId;
        this.leadingPlaceholder = placeholderInFront;
        // A null result, or one without paging URLs, starts the adapter with no placeholder.
        updatePagingUrls(result);
    }




    public @Override final void onRequestFailure( SpiceException ex )
    {
        return;
    }




    @Override
    public Object getItem( int position )
    {
        return isPlaceholderPosition(position) ?
                null :
                this.wrappedAdapter.getItem(toWrappedPosition(position));
    }




    public @Override boolean areAllItemsEnabled()
    {
        return false;
    }




    public @Override boolean isEnabled( int position )
    {
        return isPlaceholderPosition(position) ?
                false :
                this.wrappedAdapter.isEnabled(toWrappedPosition(position));
    }




    public @Override int getCount()
    {
        // Example: 20 wrapped items with a next page give 21 rows.
        return this.hasNextPage ?
                this.wrappedAdapter.getCount() + 1 :
                this.wrappedAdapter.getCount();
    }




    public @Override int getViewTypeCount()
    {
        return 1 + this.wrappedAdapter.getViewTypeCount();
    }




    public @Override int getItemViewType( int position )
    {
        // IGNORE_ITEM_VIEW_TYPE keeps the placeholder out of view recycling, so it never reaches
        // the wrapped adapter as a convertView.
        return this.isPlaceholderPosition(position) ?
                IGNORE_ITEM_VIEW_TYPE :
                this.wrappedAdapter.getItemViewType(toWrappedPosition(position));
    }




    public @Override long getItemId( int position )
    {
        return this.isPlaceholderPosition(position) ?
                -1L :
                this.wrappedAdapter.getItemId(toWrappedPosition(position));
    }




    public abstract void onPageLoaded( RESULT result );

    public @Override View getView( int position, View convertView, ViewGroup parent )
    {
        View result;

        if (this.isPlaceholderPosition(position))
        {
            // Inflated once, then the same view is returned each time the placeholder is drawn.
            if (this.loadingView == null)
            {
                LayoutInflater inflater = (LayoutInflater) this.wrappedAdapter.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.loadingView = inflater.inflate(this.loadingLayoutId, parent, false);
            }

            if (this.pagingUrls != null)
            {
                String url = this.pagingUrls.getNext();
                // Cleared before the request starts, so repeated getView calls for the same
                // placeholder start only one load; updatePagingUrls sets it again when a page
                // arrives.
                this.pagingUrls = null;

                // A blank next URL starts nothing. Otherwise the wrapped adapter's context must be
                // an Activity, and the returned request replaces pagingRequest while keeping the
                // earlier request's cache key.
                if (StringUtils.isNotBlank(url))
                {
                    // then start fetching the next page
                    this.pagingRequest =
                            ApiSpiceManager.getInstance((Activity) this.wrappedAdapter.getContext()).loadPaged(url,
                                    this.pagingRequest,
                                    this.pagingRequest.getCacheKey(),
                                    this);
                }
            }

            result = this.loadingView;
        }
        else
        {
            result = this.wrappedAdapter.getView(toWrappedPosition(position), convertView, parent);
        }

        return result;
    }




    public @Override final void onRequestSuccess( RESULT result )
    {
        // The subclass takes the page first; then the next URL and the placeholder state are read
        // from the same result.
        onPageLoaded(result);
        updatePagingUrls(result);
    }




    public final void updatePagingUrls( RESULT result )
    {
        boolean old = this.hasNextPage;

        if ((result == null) || (result.getPagingUrls() == null))
        {
            this.pagingUrls = null;
            this.hasNextPage = false;
        }
        else
        {
            this.pagingUrls = result.getPagingUrls();
            this.hasNextPage = StringUtils.isNotBlank(this.pagingUrls.getNext());
        }

        // Only a flip of hasNextPage changes the row count by itself; changes in the wrapped
        // adapter are already forwarded by PagingObserver.
        if (old != this.hasNextPage)
        {
            notifyDataSetChanged();
        }
    }




    private boolean isPlaceholderPosition( int position )
    {
        // Example: with 10 wrapped items and a next page, a leading placeholder is position 0 and
        // a trailing one is position 10; without a next page, no position is the placeholder.
        return (this.hasNextPage) && (((this.leadingPlaceholder) && (position == 0)) || ((!this.leadingPlaceholder) && (position == this.wrappedAdapter.getCount())));
    }




    private int toWrappedPosition( int position )
    {
        // With a leading placeholder, positions 1 to 10 map to wrapped positions 0 to 9; otherwise
        // positions pass through unchanged.
        return (this.hasNextPage) && (this.leadingPlaceholder) ? position - 1 : position;
    }




    private final int loadingLayoutId;
    private final boolean leadingPlaceholder;
    private PagedRequest<RESULT, ?> pagingRequest;
    private boolean hasNextPage;
    private PagingUrls pagingUrls;
    private View loadingView;



    public BaseEntityAdapter<ITEM> wrappedAdapter;
}
