/*
 * Checked exception raised when external media storage is unavailable or unusable.
 */
package com.melvofen.info;

public class MediaStorageException extends Exception {
    public MediaStorageException(String message) {
        super(message);
    }
}
