/*
 * Carries one UserReference in a final field; ConversationDeletedHolder extends it.
 */
package com.melvofen.holders;

import com.melvofen.model.user.UserReference;

public class UserHolder {
   public final UserReference reference;

   public UserHolder(UserReference reference) {
      this.reference = reference;
   }
}
