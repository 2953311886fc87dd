/*
 * Kinds of feed item; Item parcels these by ordinal, so the order of the constants matters.
 */
package com.melvofen.model.items;

public enum ItemType {
    status,
    image,
    avatar,
    friend,
    video,
    comment
}
