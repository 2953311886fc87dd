/*
 * Opens DetailedProfileActivity for one user on click, passing the user under the "userReference"
 * extra, the same key ConversationLauncher uses for a user.
 */
package com.melvofen.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvofen.model.user.UserReference;
import com.melvofen.ui.DetailedProfileActivity;

public final class ProfileClickListener implements View.OnClickListener {
  private Context context;
  private UserReference user;

  private ProfileClickListener(Context context, UserReference userReference) {
    this.context = context;
    user = userReference;
  }

  public static ProfileClickListener create(Context context, UserReference userReference) {
    return new ProfileClickListener(context, userReference);
  }

  @Override
  public final void onClick(View view) {
    Intent userIntent = new Intent(context, DetailedProfileActivity.class);
    userIntent.putExtra("userReference", user);
    context.startActivity(userIntent);
  }
}
