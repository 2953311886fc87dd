/*
 * Sends a comment from the post screen's input line when the keyboard's send action fires. A
 * non-blank trimmed message becomes a CommentPostRequest. It is handed to ApiSpiceManager.fetchAll
 * together with requests for the stream, for the author's activities and, for media items, for the
 * author's media, with CommentPostCallback as the listener. The input stays disabled until that
 * callback runs.
 */
package com.melvofen.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melvofen.robospice.retrofit.requests.ActivitiesRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.CommentPostRequest;
import com.melvofen.robospice.retrofit.requests.MediaRequest;
import com.melvofen.robospice.retrofit.requests.StreamRequest;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.utils.ModelUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class CommentEditorActionListener implements TextView.OnEditorActionListener {

    final BasePostFragment owner;

    CommentEditorActionListener(BasePostFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the send action is handled; any other action id returns false, so the editor's
        // default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String message = owner.commentEditText.getText().toString().trim();
            boolean sent = false;
            // Blank input, for example "   ", which trims to empty, sends nothing. The keyboard is
            // still hidden and the action still counts as handled.
            if (StringUtils.isNotBlank(message)) {
                List<BaseRequest> saveRequests = new ArrayList<BaseRequest>();
                saveRequests.add(new StreamRequest(owner.getActivity()));
                saveRequests.add(new ActivitiesRequest(owner.getActivity(), owner.item.getAuthor()));
                // A media item adds a third request, so the array passed to fetchAll holds three
                // requests instead of two.
                if(ModelUtils.isMedia(owner.item)) {
                    saveRequests.add(new MediaRequest(owner.getActivity(), owner.item.getAuthor()));
                }
                BaseRequest[] requests = saveRequests.toArray(new BaseRequest[saveRequests.size()]);

                CommentPostRequest commentRequest = new CommentPostRequest(owner.getActivity(), owner.item.getActions().getComment(), message);
                ApiSpiceManager.getInstance(owner.getActivity()).fetchAll(commentRequest,
                        new CommentPostCallback(this), requests);
                sent = true;
            }
            owner.inputMethodManager.hideSoftInputFromWindow(owner.commentEditText.getWindowToken(), 0);
            if (sent) {
                owner.commentEditText.setEnabled(false); // reenabled by the request callback
            }
            handled = true;
        }
        return handled;
    }

}
