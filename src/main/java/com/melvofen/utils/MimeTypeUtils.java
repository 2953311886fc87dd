/*
 * Finds a URI's MIME type by asking the ContentResolver first and falling back to an extension
 * lookup in MimeTypeMap. isVideo builds its prefix test on that result.
 */
package com.melvofen.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public final class MimeTypeUtils {

   public static String getMimeType(ContentResolver contentResolver, Uri uri) {
      String mimeType = contentResolver.getType(uri);
      if (mimeType == null) {
         // The fallback covers URIs the resolver has no type for; for example, a path ending in
         // ".mp4" yields extension "mp4" for the map lookup.
         String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
         if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
         }
      }
      return mimeType;
   }

   public static boolean isVideo(ContentResolver contentResolver, Uri uri) {
      String mimeType = getMimeType(contentResolver, uri);
      return mimeType != null && mimeType.startsWith("video");
   }

}
