package com.melvofen.acra;

import android.app.Application;
import android.content.res.TypedArray;
import android.support.v4.f.f;

import com.b.b.ah;
import com.b.b.aj;
import com.melvofen.R;
import com.melvofen.info.UriWrapper;
import com.melvofen.media.VideoFrameLoader;
import com.melvofen.model.RestEntity;

import java.util.ArrayList;

public class BaseApplication extends Application {

   /**
    * Stays null until onCreate runs; ModelUtils.getAvatarColor reads it without a null check.
    */
   public static TypedArray colorArray;

   /**
    * Keyed by RestEntity; ModelUtils looks up cached UriWrappers here before using server URLs.
    */
   public static final f<RestEntity, UriWrapper> uriWrapperCache = new f<>(10);

   @Override
   public void onCreate() {
      super.onCreate();
      colorArray = getResources().obtainTypedArray(R.array.color_array);
      aj builder = new aj(this);
      VideoFrameLoader frameLoader = new VideoFrameLoader(this);
      // Register the video frame handler before building the singleton
      if (builder.a == null) {
         builder.a = new ArrayList<>();
      }
      // Registering a loader that is already in the list throws IllegalStateException rather than
      // adding a duplicate.
      if (builder.a.contains(frameLoader)) {
         throw new IllegalStateException("RequestHandler already registered.");
      }
      builder.a.add(frameLoader);
      ah.a(builder.a());
   }
}
