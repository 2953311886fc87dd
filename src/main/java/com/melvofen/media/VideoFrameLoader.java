package com.melvofen.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.b.b.an;
import com.b.b.au;
import com.b.b.ay;
import com.b.b.az;
import com.melvofen.utils.MimeTypeUtils;

import java.io.IOException;

public final class VideoFrameLoader extends ay {
   private Context context;

   public VideoFrameLoader(Context context) {
      this.context = context;
   }

   @Override
   public boolean a(au data) {
      // Handles a request only when the URI's MIME type starts with "video".
      return MimeTypeUtils.isVideo(context.getContentResolver(), data.d);
   }

   @Override
   public az b(au data) throws IOException {
      // Stays null if the retriever throws a RuntimeException.
      az result = null;
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      try {
         retriever.setDataSource(context, data.d);
         // A negative time lets the retriever return any frame it considers representative.
         Bitmap thumb = retriever.getFrameAtTime(-1);
         result = new az(thumb, an.DISK);
      } catch (RuntimeException err) {
         // do nothing
      } finally {
         // release() is attempted whether or not extraction succeeded.
         try {
            retriever.release();
         } catch (RuntimeException err) {
            // do nothing
         }
      }
      return result;
   }
}
