/*
 * Picks a row view for each message of a conversation in two places that must agree: createView
 * builds the view and getItemViewType returns its type number, so a recycled row is reused only
 * for the same kind of view. Messages by the conversation's shown user become Last or Author
 * views. Other messages become LastOwn or Own views, except the conversation's last message.
 * startsAuthorRun picks the Last variants by comparing each message's author with the author of
 * the message before it in conversation.getMessages().
 */
package com.melvofen.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.melvofen.model.RestEntity;
import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.conversations.Message;
import com.melvofen.ui.views.items.AuthorMessageView;
import com.melvofen.ui.views.items.DeletableMessageView;
import com.melvofen.ui.views.items.LastMessageView;
import com.melvofen.ui.views.items.LastOwnMessageView;
import com.melvofen.ui.views.items.OwnMessageView;
import com.melvofen.ui.views.items.ViewBinder;

import org.apache.commons.lang3.StringUtils;

public final class MessageAdapter extends BaseEntityAdapter {

  /**
   * Must be set before any row is built or typed, because both createView and getItemViewType
   * dereference it without a null check.
   */
  public Conversation conversation;

  @Override
  public final ViewBinder createView(RestEntity restEntity, Context context, ViewGroup parent) {
    Message message = (Message)restEntity;
    
    // When StringUtils.equals holds for the author id and the shown user's id, the row is built from the author
    // views; every other message goes to the Own or Deletable views.
    if (StringUtils.equals(message.getAuthor().getId(), conversation.getShownUser().getId()))
    {
      if (startsAuthorRun(message)) {
        // The first message of a run by the shown user gets LastMessageView, which is type 0 in
        // getItemViewType.
        return new LastMessageView(message, context, parent);
        
      } else {
        return new AuthorMessageView(message, context, parent);
      }
    }
    else {
      // The last-message test comes before the run test, so the conversation's last message takes
      // the Deletable view even when it starts a run.
      if (!message.getId().equals(conversation.getLastMessage().getId())) {
        if (startsAuthorRun(message))
        {
          return new LastOwnMessageView(message, context, parent);
        } else {
          return new OwnMessageView(message, context, parent);
        }
      }
      else {
        return new DeletableMessageView(message, context, parent, conversation.getId());
      }
    }
  }

  public MessageAdapter(Context context) {
    super(context);
  }

  @Override
  public final int getViewTypeCount() {
    // Five types, numbered 0 to 4 by getItemViewType. The count must cover those numbers or the
    // list can hand a row the wrong recycled view.
    return 5;
  }

  @Override
  public final int getItemViewType(int position) {
    
    // Each branch mirrors createView: 0 is LastMessageView, 1 AuthorMessageView, 2
    // LastOwnMessageView, 3 OwnMessageView and 4 DeletableMessageView. Changing one method without
    // the other breaks view recycling.
    Message message = (Message)getItem(position);
    if (StringUtils.equals(message.getAuthor().getId(), conversation.getShownUser().getId())) {
      if (startsAuthorRun(message)) {
        return 0;
      } else {
        return 1;
      }
    } else {
      if (!message.getId().equals(conversation.getLastMessage().getId())) {
        if (startsAuthorRun(message)) {
          return 2;
        } else {
          return 3;
        }
      } else {
        return 4;
      }
    }
  }

  /**
   * Returns whether the message is the first of a run of messages by the same author.
   */
  private boolean startsAuthorRun(Message message) {
    // indexOf relies on Message.equals. A message that is not found gives -1 and, like index 0,
    // counts as starting a run.
    int index = conversation.getMessages().indexOf(message);
    boolean runStarted;
    if (index > 0) {
      // Example: for authors A, A, B at indexes 0, 1, 2 this gives true, false, true.
      runStarted = !message.getAuthor().getId().equals(conversation.getMessages().get(index-1).getAuthor().getId());
    } else {
      runStarted = true;
    }
    return runStarted;
  }
}
