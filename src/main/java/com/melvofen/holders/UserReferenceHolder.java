/*
 * A Holder subtype with one final UserReference; it mirrors UserHolder, which does not extend
 * Holder.
 */
package com.melvofen.holders;

import com.melvofen.model.user.UserReference;

public class UserReferenceHolder extends Holder {
   public final UserReference reference;

   public UserReferenceHolder(UserReference reference) {
      this.reference = reference;
   }
}
