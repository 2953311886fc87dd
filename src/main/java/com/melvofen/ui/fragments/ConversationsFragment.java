/*
 * Lists the conversations of the user passed to onResult. onResult creates the adapter once and
 * starts a conversation list request, or refreshes the request that already exists.
 * onRequestSuccess fills the adapter, makes row clicks open a conversation, and replaces the
 * loading view with the list, adding an empty view that is inflated from a stub on first need.
 * Rows have a context menu to open or delete a conversation, and a UserHolder bus event refreshes
 * the list once a request exists.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.UserHolder;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.conversations.ConversationListRequest;
import com.melvofen.ui.adapters.ConversationAdapter;
import com.melvofen.ui.invite.ConversationLauncher;

import java.util.ArrayList;

/**
 * Lists the conversations of the user passed to {@link #onResult(User)}.
 */
public final class ConversationsFragment extends UserDataFragment
        implements RequestListener<Object> {

    private ListView listView;
    private View loadingView;
    private View emptyView;
    private ViewStub emptyStub;
    /**
     * The latest result; the click launcher and the context menu's open action index into it by
     * list position.
     */
    private ArrayList<Conversation> conversations;
    /**
     * Null until onResult runs, so results and context menus rely on onResult having been called
     * first.
     */
    private ConversationAdapter conversationsAdapter;

    public static ConversationsFragment newInstance() {
        return new ConversationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceBundle) {
        View content = inflater.inflate(R.layout.fragment_conversations, parent, false);
        listView = (ListView) content.findViewById(R.id.listview_conversations);
        // Rows get context menus, and their items are handled in onContextItemSelected.
        listView.setOnCreateContextMenuListener(this);
        loadingView = content.findViewById(R.id.loading_layout);
        ImageButton newConversationButton = (ImageButton)
                content.findViewById(R.id.button_new_conversation);
        // The new-conversation button opens NewConversationActivity through
        // NewConversationClickListener.
        newConversationButton.setOnClickListener(new NewConversationClickListener(this));
        // The stub is inflated only when a result is empty.
        emptyStub = (ViewStub) content.findViewById(R.id.stub_empty);
        return content;
    }

    @Override
    public void onStart() {
        super.onStart();
        logStartupTime();
    }

    @Override
    public void onRequestSuccess(Object result) {
        Conversation.List list = (Conversation.List) result;
        conversations = list;
        conversationsAdapter.replaceItems(conversations);
        // The launcher is rebuilt from each result, so clicks open items from the current list.
        listView.setOnItemClickListener(
                ConversationLauncher.createForConversations(getActivity(), conversations));
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (list.isEmpty()) {
            // A ViewStub can be inflated only once, so the returned view is kept and reused on
            // later empty results.
            if (emptyView == null) {
                emptyView = emptyStub.inflate();
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Hides an empty view left from an earlier empty result.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // Only a toast is shown; the loading view is left as it is.
        Toast.makeText(getActivity(), R.string.get_conversations_failed_toast, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        android.view.MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_conversations, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;
        AdapterView.AdapterContextMenuInfo menuInfo =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.action_open:
                // Open reads from the stored list, while delete below reads from the adapter; both
                // use the same row position.
                ConversationLauncher.open(getActivity(), conversations.get(menuInfo.position));
                result = true;
                break;
            case R.id.action_delete:
                DeleteConversationDialogFragment.show(conversationsAdapter.
                        getItem(menuInfo.position), getFragmentManager());
                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
        }
        return result;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(UserHolder userHolder) {
        // Before onResult has started a request, the event is ignored.
        if (currentRequest != null) {
            forceRefresh();
        }
    }

    @Override
    public void onResult(User user) {
        // Created only while the list has no adapter, so later onResult calls reuse it.
        if (listView.getAdapter() == null) {
            conversationsAdapter = new ConversationAdapter(getActivity());
            listView.setAdapter(conversationsAdapter);
        }
        // Later calls refresh the first request, which still holds the user from the first call.
        if (currentRequest == null) {
            BaseRequest conversationListRequest = new ConversationListRequest(getActivity(), user).noCache();
            conversationListRequest.listener = this;
            startRequest(conversationListRequest);
        } else {
            forceRefresh();
        }
    }
}
