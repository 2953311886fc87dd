/*
 * Lists conversations with one ConversationView per row, using BaseEntityAdapter's binding.
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.conversations.Conversation;
import com.melvofen.ui.views.items.ConversationView;

public final class ConversationAdapter extends BaseEntityAdapter<Conversation>
{
    @Override
    public final ConversationView createView( Conversation conversation, Context context, ViewGroup parent )
    {
        return new ConversationView(conversation, context, parent);
    }

    /**
     * With a single view type, any recycled row can be rebound to any conversation, so every
     * position reports type 0.
     */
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

    public ConversationAdapter( Context context )
    {
        super(context);
    }
}
