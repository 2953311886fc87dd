/*
 * A Picasso request handler for video URIs. It claims a request when MimeTypeUtils reports a MIME
 * type starting with "video", then decodes a still frame with MediaMetadataRetriever and reports
 * the frame as loaded from disk. Runtime errors during decoding are swallowed, so a failed request
 * yields a null result.
 */
package com.melvofen.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.melvofen.utils.MimeTypeUtils;

import java.io.IOException;

public final class VideoFrameLoader extends RequestHandler {
   private Context context;

   public VideoFrameLoader(Context context) {
      this.context = context;
   }

   @Override
   public boolean canHandleRequest(Request data) {
      return MimeTypeUtils.isVideo(context.getContentResolver(), data.uri);
   }

   @Override
   public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
      RequestHandler.Result result = null;
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      try {
         retriever.setDataSource(context, data.uri);
         // A negative time lets the retriever return whatever frame it considers representative,
         // instead of seeking to a position.
         Bitmap thumb = retriever.getFrameAtTime(-1);
         result = new RequestHandler.Result(thumb, Picasso.LoadedFrom.DISK);
      } catch (RuntimeException err) {
         // do nothing
      } finally {
         try {
            retriever.release();
         } catch (RuntimeException err) {
            // do nothing
         }
      }
      // Null when setDataSource or frame extraction threw; the retriever is released in the
      // finally block on both paths.
      return result;
   }
}
