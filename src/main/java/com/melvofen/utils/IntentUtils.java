package com.melvofen.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * Intents for choosing media: a picked file or a camera capture written to a given Uri.
 */
public final class IntentUtils {

   /**
    * A chooser over picking an image and taking a photo that is written to outputUri.
    */
   public static Intent createMediaChooserIntent(Uri outputUri) {
      Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_LOCAL_ONLY, true);
      return createChooser(contentIntent, createCaptureIntent(outputUri));
   }

   /**
    * Camera capture of a photo, written to outputUri.
    */
   public static Intent createCaptureIntent(Uri outputUri) {
      return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
   }

   /**
    * A chooser over contentIntent that also offers the extra intents.
    */
   public static Intent createChooser(Intent contentIntent, Intent... extraIntents) {
      return Intent.createChooser(contentIntent, null)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) extraIntents);
   }
}
