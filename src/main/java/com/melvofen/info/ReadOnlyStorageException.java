/*
 * Final subtype of MediaStorageException, so handlers that catch the parent type also receive it.
 */
package com.melvofen.info;

public final class ReadOnlyStorageException extends MediaStorageException {

    public ReadOnlyStorageException(String message) {
        super(message);
    }
}
