/*
 * A UserHolder subtype that adds no members; it only passes the reference up.
 */
package com.melvofen.holders;

import com.melvofen.model.user.UserReference;

public final class ConversationDeletedHolder extends UserHolder {
   public ConversationDeletedHolder(UserReference reference) {
      super(reference);
   }
}
