/*
 * Shows one conversation with another user and lets the user send text or image messages. onStart
 * reads either an existing conversation, or a user reference plus an optional "between" user id,
 * from the arguments. loadMessages then starts a request whose result reaches onRequestSuccess,
 * which fills a ConversationMessagesAdapter wrapping a MessageAdapter and marks unread
 * conversations read. sendMessage is called by SendClickListener with text only, or by
 * onActivityResult with an image from the chooser that AttachmentClickListener opened, and
 * SendMessageListener reloads afterwards. Bus events reload the user, delete the last message or
 * close the screen.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.ConversationDeletedHolder;
import com.melvofen.holders.StringHolder;
import com.melvofen.holders.UserHolder;
import com.melvofen.info.MediaChooserUriFactory;
import com.melvofen.info.UriWrapper;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.conversations.Message;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.PagedRequest;
import com.melvofen.robospice.retrofit.requests.conversations.ConversationPageRequest;
import com.melvofen.robospice.retrofit.requests.conversations.MarkConversationReadRequest;
import com.melvofen.robospice.retrofit.requests.conversations.NewConversationRequest;
import com.melvofen.robospice.retrofit.requests.conversations.messages.CreateConversationRequest;
import com.melvofen.robospice.retrofit.requests.conversations.messages.CreateConversationWithImageRequest;
import com.melvofen.robospice.retrofit.requests.conversations.messages.DeleteLastMessageRequest;
import com.melvofen.robospice.retrofit.requests.conversations.messages.ImageMessageRequest;
import com.melvofen.robospice.retrofit.requests.conversations.messages.PostMessageRequest;
import com.melvofen.ui.adapters.MessageAdapter;
import com.melvofen.ui.adapters.PagingAdapter;
import com.melvofen.utils.ModelUtils;
import com.google.common.collect.Lists;

import org.apache.commons.lang3.StringUtils;

public final class ConversationFragment extends BandwidthAwareFragment
        implements RequestListener<Object> {

    private ImageView avatarView;
    /**
     * Package-private so that sendMessage can disable it and SendMessageListener can re-enable it
     * around each send.
     */
    ImageButton sendButton;
    /**
     * Its text is the message body for SendClickListener and the caption for image sends;
     * SendMessageListener clears it only on success.
     */
    EditText messageInput;
    /**
     * ConversationMessagesAdapter also changes this list's scroll modes and selection when an
     * older page loads.
     */
    ListView messagesList;
    /**
     * The other participant; UserLoadedListener and the UserHolder event replace it, and its
     * conversation link is the target when no conversation exists yet.
     */
    UserReference otherUser;
    /**
     * When non-null, every send creates a new conversation with this user id instead of posting
     * into an existing one.
     */
    String betweenUserId;
    /**
     * May be null: before a first result, or after a request returns no conversation.
     */
    private Conversation conversation;
    private PagingAdapter<Message, Conversation> messagesAdapter;
    private LinearLayout loadingLayout;
    /**
     * Set by AttachmentClickListener before the chooser opens, cleared on cancel or failure, and
     * carried across recreation by onCreate and onSaveInstanceState.
     */
    MediaChooserUriFactory mediaChooser;

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(Object result) {
        // The result of a page or new-conversation request; a null result shows the avatar instead
        // of the message list.
        conversation = (Conversation) result;
        // Built once, from the first result and the request that produced it, so later reloads
        // keep the same paging adapter.
        if (messagesAdapter == null) {
            messagesAdapter = new ConversationMessagesAdapter(this,
                    new MessageAdapter(getActivity()), (PagedRequest) currentRequest, conversation);
        }
        // Guard so that a reload does not set the adapter again on the list.
        if (messagesList.getAdapter() == null) {
            messagesList.setAdapter(messagesAdapter);
        }
        MessageAdapter wrappedAdapter = (MessageAdapter)
                messagesAdapter.wrappedAdapter;
        // The wrapped adapter gets the new conversation before its items are replaced.
        wrappedAdapter.conversation = conversation;
        if (conversation != null) {
            // The list is copied, so the adapter's items and the conversation's message list are
            // separate lists.
            wrappedAdapter.replaceItems(Lists.newArrayList(conversation.getMessages()));
        } else {
            wrappedAdapter.clear();
        }
        // The paging adapter is given the latest result, null included, so its paging follows the
        // latest conversation.
        messagesAdapter.updatePagingUrls(conversation);
        loadingLayout.setVisibility(View.GONE);
        if (conversation != null) {
            // Only an unread count above zero triggers the mark-read call; EmptyRequestListener
            // ignores its outcome.
            if (conversation.getUnread() > 0) {
                ApiSpiceManager.getInstance(getActivity())
                        .fetchAll(new MarkConversationReadRequest(getActivity(), conversation.getId()),
                                new EmptyRequestListener(this));
            }
            avatarView.setVisibility(View.GONE);
            messagesList.setVisibility(View.VISIBLE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            messagesList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        if (savedInstanceBundle != null) {
            // Restores the chooser factory saved in onSaveInstanceState, so a chooser result can
            // still be resolved after the fragment is recreated.
            mediaChooser = savedInstanceBundle.getParcelable("mediaChooserUriFactory");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceBundle) {
        ViewGroup content = (ViewGroup)
                inflater.inflate(R.layout.fragment_conversation, parent, false);
        loadingLayout = (LinearLayout) content.findViewById(R.id.loading_layout);
        avatarView = (ImageView) content.findViewById(R.id.imageView);
        messagesList = (ListView) content.findViewById(R.id.listview_messages);
        // The header and footer dividers each take a list position, so ListView positions such as
        // getFirstVisiblePosition count the header before the first message.
        messagesList.addHeaderView(inflater.inflate(
                R.layout.fragment_conversation_divider_view, messagesList, false));
        messagesList.addFooterView(inflater.inflate(
                R.layout.fragment_conversation_divider_view, messagesList, false));
        View messagePublishWidget = content.findViewById(R.id.message_publish_widget);
        messageInput = (EditText) messagePublishWidget.findViewById(R.id.editText);
        messageInput.setHint(R.string.message_publish_hint);
        sendButton = (ImageButton) messagePublishWidget.findViewById(R.id.button);
        // The attachment button starts the chooser flow, which ends in onActivityResult.
        messagePublishWidget.findViewById(R.id.imageButton)
                .setOnClickListener(new AttachmentClickListener(this));
        return content;
    }

    @Override
    public void onStart() {
        super.onStart();
        setHasOptionsMenu(true);
        // Read again on each start, so conversation and otherUser are reset to the argument values
        // before loadMessages runs.
        conversation = getArguments().getParcelable("conversation");
        if (conversation != null) {
            otherUser = conversation.getShownUser();
        } else {
            otherUser = getArguments()
                    .getParcelable("userReference");
            betweenUserId = getArguments().getString("between");
            // With a between id the loading spinner is hidden at once and the avatar is shown.
            if (betweenUserId != null) {
                loadingLayout.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
            }
        }
        // A later start finds currentRequest set and refreshes it instead of building a new
        // request.
        loadMessages();
        if (otherUser != null) {
            // The avatar is loaded only when a user is known; the placeholder shows until the
            // image arrives.
            loadImage(otherUser.getAvatar().getLarge(), avatarView,
                    R.drawable.ic_placeholder_avatar);
        }
        // Set on each start, replacing any earlier listener.
        sendButton.setOnClickListener(new SendClickListener(this));
        logStartupTime();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.conversation, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_delete:
                // Without a conversation the delete item does nothing, yet it still counts as
                // handled.
                if (conversation != null) {
                    DeleteConversationDialogFragment.show(conversation, getFragmentManager());
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used by AttachmentClickListener; other codes are ignored.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // The factory set before the chooser opened turns the returned intent into a URI
                // wrapper, and the typed text goes along as the caption.
                UriWrapper uriWrapper = mediaChooser.resolveUriWrapper(data, getActivity()
                        .getContentResolver());
                sendMessage(messageInput.getText().toString(), uriWrapper);
            } else {
                // Cancelled or failed: the factory is dropped so that it is not saved with the
                // instance state.
                mediaChooser = null;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceBundle) {
        super.onSaveInstanceState(savedInstanceBundle);
        // Saved even when null, which matches the restore in onCreate.
        savedInstanceBundle.putParcelable("mediaChooserUriFactory", mediaChooser);
    }

    /**
     * Picks one of six requests. A between id creates a conversation with that user id; with no
     * conversation the message goes to otherUser's conversation link; otherwise it is posted into
     * the existing conversation. Each case uses the image variant only when uriWrapper is
     * non-null. Example: between id null, conversation null and an image picked gives an
     * ImageMessageRequest to the link.
     */
    void sendMessage(String text, UriWrapper uriWrapper) {
        BaseRequest postMessageRequest;
        if (betweenUserId != null) {
            if (uriWrapper == null) {
                postMessageRequest = new CreateConversationRequest(getActivity(), betweenUserId, text);
            } else {
                postMessageRequest = new CreateConversationWithImageRequest(getActivity(), betweenUserId, uriWrapper, text);
            }
        } else if (conversation == null) {
            String conversationUrl = otherUser.getLinks().getConversation();
            if (uriWrapper == null) {
                postMessageRequest = new PostMessageRequest(getActivity(), conversationUrl, text);
            } else {
                postMessageRequest = new ImageMessageRequest(getActivity(), conversationUrl, uriWrapper, text);
            }
        } else {
            if (uriWrapper == null) {
                postMessageRequest = new PostMessageRequest(getActivity(), conversation, text);
            } else {
                postMessageRequest = new ImageMessageRequest(getActivity(), conversation, uriWrapper, text);
            }
        }
        // Disabled until SendMessageListener re-enables it on success or failure, so a second tap
        // cannot send again meanwhile.
        sendButton.setEnabled(false);
        ApiSpiceManager.getInstance(getActivity())
                .fetchAll(postMessageRequest, new SendMessageListener(this));
    }

    /**
     * Reuses the existing request through forceRefresh when there is one; otherwise starts a page
     * request for the conversation, or a new-conversation request for otherUser. With neither set,
     * nothing is requested.
     */
    public void loadMessages() {
        BaseRequest conversationRequest;
        if (currentRequest != null) {
            forceRefresh();
        } else if (conversation != null) {
            // noCache and listener = this route the fresh result to onRequestSuccess through
            // SpiceFragment's LoadingRequestListener.
            conversationRequest = new ConversationPageRequest(getActivity(), conversation).noCache();
            conversationRequest.listener = this;
            startRequest(conversationRequest);
        } else if (otherUser != null) {
            conversationRequest = new NewConversationRequest(getActivity(), otherUser).noCache();
            conversationRequest.listener = this;
            startRequest(conversationRequest);
        }
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Activity activity = getActivity();
        // The activity is checked first because the failure can arrive after the fragment has left
        // it.
        if (activity != null) {
            Toast.makeText(activity, R.string.get_messages_failed_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(StringHolder stringHolder) {
        // Without a conversation, the id is derived from otherUser; StringUtils.equals also counts
        // two nulls as equal.
        String conversationId = conversation != null ? conversation.getId() : ModelUtils.getConversationId(otherUser);
        if (StringUtils.equals(conversationId, stringHolder.value)) {
            // After the delete, ReloadRequestListener reloads the messages; a failed delete
            // changes nothing.
            ApiSpiceManager.getInstance(getActivity())
                    .fetchAll(new DeleteLastMessageRequest(getActivity(), stringHolder.value),
                            new ReloadRequestListener(this));
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(UserHolder userHolder) {
        // Only an event for the same user counts; its reference replaces the old one and the
        // messages reload.
        if (otherUser.equals(userHolder.reference)) {
            otherUser = userHolder.reference;
            loadMessages();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(ConversationDeletedHolder conversationDeletedHolder) {
        // The activity is finished first; the toast still shows because it is built from the same
        // activity.
        getActivity().finish();
        Toast.makeText(getActivity(), R.string.conversation_deleted_toast, Toast.LENGTH_LONG)
                .show();
    }
}
