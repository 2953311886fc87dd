/*
 * Wraps one Item in a final field that is set once and not null-checked.
 */
package com.melvofen.holders;

import com.melvofen.model.items.Item;

public final class ItemHolder {
   public final Item item;

   public ItemHolder(Item item) {
      this.item = item;
   }
}
