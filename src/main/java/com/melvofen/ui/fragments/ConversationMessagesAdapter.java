/*
 * Paging adapter for the conversation's message list that keeps the visible message in place when
 * a page of older messages arrives. onPageLoaded turns off transcript auto-scroll and bottom
 * stacking, replaces the wrapped items with the conversation's full message list, and moves the
 * selection so the previous top row stays at the same pixel offset. A finally block restores both
 * list modes, even if the update throws.
 */
package com.melvofen.ui.fragments;

import android.view.View;
import android.widget.ListView;

import com.melvofen.R;
import com.melvofen.model.PagingAware;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.robospice.retrofit.requests.PagedRequest;
import com.melvofen.ui.adapters.BaseEntityAdapter;
import com.melvofen.ui.adapters.PagingAdapter;
import com.google.common.collect.Lists;

final class ConversationMessagesAdapter extends PagingAdapter {

    final ConversationFragment fragment;

    ConversationMessagesAdapter(ConversationFragment fragment, BaseEntityAdapter adapter,
                                PagedRequest request, Conversation wrapper) {
        super(adapter, R.layout.list_item_loading_messages, request, wrapper, true);
        this.fragment = fragment;
    }

    @Override
    public final void onPageLoaded(PagingAware wrapper) {
        Conversation conversation = (Conversation) wrapper;
        fragment.messagesList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        fragment.messagesList.setStackFromBottom(false);
        try {
            // Read before replaceItems so the old count is used: 20 shown, 30 after load, first
            // visible position 3 gives 30 - 20 + 3 = 13.
            int prevTotalCount = conversation.getMessages().size() - wrappedAdapter.getCount() +
                    fragment.messagesList.getFirstVisiblePosition();
            View firstChild = fragment.messagesList.getChildAt(0);
            // Stays 0 when the list shows no children.
            int topOffset = 0;
            if (firstChild != null) {
                topOffset = firstChild.getTop();
            }
            wrappedAdapter.replaceItems(Lists.newArrayList(conversation.getMessages()));
            // Without the two modes turned off above, the list would jump to the bottom instead of
            // holding this position.
            fragment.messagesList.setSelectionFromTop(prevTotalCount, topOffset);
        } finally {
            fragment.messagesList.setStackFromBottom(true);
            fragment.messagesList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }
}
