package com.melvofen.holders;

import com.melvofen.model.user.UserReference;

/**
 * Adds nothing to UserHolder; only its type tells them apart.
 */
public final class ExtendedUserHolder extends UserHolder {
   public ExtendedUserHolder(UserReference reference) {
      super(reference);
   }
}
