/*
 * Opens ConversationActivity either for a user or for an existing conversation. create builds a
 * listener for plain view clicks that passes the user. createForConversations builds one for list
 * item clicks that passes the conversation at the clicked position. open starts the activity
 * directly. All three paths go through launch, which puts exactly one extra on the intent.
 */
package com.melvofen.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvofen.model.conversations.Conversation;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.ConversationActivity;

import java.util.ArrayList;

public final class ConversationLauncher implements View.OnClickListener, AdapterView.OnItemClickListener {
  private Context context;
  private UserReference user;
  private ArrayList<Conversation> conversations;
  
  private ConversationLauncher(Context context) {
    this.context = context;
  }

  private ConversationLauncher(Context context, UserReference userReference) {
    this(context);
    user = userReference;
  }

  private ConversationLauncher(Context context, ArrayList<Conversation> conversationList) {
    this(context);
    conversations = conversationList;
  }

  public static ConversationLauncher create(Context context, UserReference userReference) {
    return new ConversationLauncher(context, userReference);
  }

  public static ConversationLauncher createForConversations(Context context, ArrayList<Conversation> conversationList) {
    return new ConversationLauncher(context, conversationList);
  }

  @Override
  public final void onClick(View view) {
    launch(context, user, null);
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // position indexes the list given to createForConversations, so that list must follow the same
    // order as the adapter.
    launch(context, null, conversations.get(position));
  }

  public static void open(Context context, Conversation conversation) {
    launch(context, null, conversation);
  }
  
  private static void launch(Context context, UserReference reference,
      Conversation conversation) {
    Intent intent = new Intent(context, ConversationActivity.class);

    // A user reference wins when present; otherwise the conversation goes under "conversation",
    // even when it is null.
    if (reference != null) {
      intent.putExtra("userReference", reference);
    } else {
      intent.putExtra("conversation", conversation);
    }

    context.startActivity(intent);
  }

}
