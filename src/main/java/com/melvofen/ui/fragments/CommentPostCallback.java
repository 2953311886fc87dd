/*
 * Receives the result of posting a comment and re-enables the input line that
 * CommentEditorActionListener disabled; owner.owner is that listener's post fragment.
 */
package com.melvofen.ui.fragments;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.ItemHolder;

import de.greenrobot.event.EventBus;

final class CommentPostCallback implements RequestListener {

    final CommentEditorActionListener owner;

    CommentPostCallback(CommentEditorActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // reset and reenable input line
        owner.owner.commentEditText.setEnabled(true);
        // Only on success is the text cleared. The comments' me flag is then set and an ItemHolder
        // for the item is posted on the default EventBus.
        owner.owner.commentEditText.setText("");
        owner.owner.item.getComments().setMe(true);
        EventBus.getDefault().post(new ItemHolder(owner.owner.item));
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // reenable input line
        owner.owner.commentEditText.setEnabled(true);
        // The keyboard reappears only if the field actually took focus. The typed text is kept, so
        // it can be sent again.
        if (owner.owner.commentEditText.requestFocus()) {
            owner.owner.inputMethodManager.showSoftInput(owner.owner.commentEditText, 0);
        }

        Toast.makeText(owner.owner.getActivity(), R.string.comment_failed_toast, Toast.LENGTH_LONG).show();
    }

}
