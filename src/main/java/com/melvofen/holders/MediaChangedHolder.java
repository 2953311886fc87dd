/*
 * A UserReferenceHolder subtype that adds nothing beyond passing the user reference up.
 */
package com.melvofen.holders;

import com.melvofen.model.user.UserReference;

public final class MediaChangedHolder extends UserReferenceHolder {
   public MediaChangedHolder(UserReference reference) {
      super(reference);
   }
}
