package com.melvofen.holders;

import com.melvofen.model.user.UserReference;

/**
 * Adds nothing to UserReferenceHolder; only its type tells them apart.
 */
public final class ChildUserHolder extends UserReferenceHolder {
   public ChildUserHolder(UserReference reference) {
      super(reference);
   }
}
