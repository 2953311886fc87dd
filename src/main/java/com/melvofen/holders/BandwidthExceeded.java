/*
 * Empty marker type with no state; only its type carries meaning.
 */
package com.melvofen.holders;

public final class BandwidthExceeded {}
