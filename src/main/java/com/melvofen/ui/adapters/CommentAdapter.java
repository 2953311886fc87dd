/*
 * Lists comments, building a CommentView for each new row; binding and recycling come from
 * BaseEntityAdapter.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.items.related.Comment;
import com.melvofen.ui.views.items.CommentView;

public final class CommentAdapter extends BaseEntityAdapter<Comment>
{
    @Override
    public final CommentView createView( Comment comment, Context context, ViewGroup parent )
    {
        return new CommentView(comment, context, parent);
    }




    public CommentAdapter( Context context )
    {
        super(context);
    }
}
