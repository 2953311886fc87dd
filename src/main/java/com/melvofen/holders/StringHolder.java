/*
 * Wraps one String in a final field that is set once and not null-checked.
 */
package com.melvofen.holders;

public final class StringHolder {
   public final String value;

   public StringHolder(String value) {
      this.value = value;
   }
}
