package com.melvofen.acra;

import android.app.Application;
import android.content.res.TypedArray;
import android.support.v4.util.LruCache;

import com.melvofen.R;
import com.melvofen.info.UriWrapper;
import com.melvofen.media.VideoFrameLoader;
import com.melvofen.model.RestEntity;
import com.squareup.picasso.Picasso;

public class BaseApplication extends Application {

   /**
    * Stays null until onCreate runs; ModelUtils.getAvatarColor reads it without a null check.
    */
   public static TypedArray colorArray;

   /**
    * Keyed by RestEntity; ModelUtils looks up cached UriWrappers here before using server URLs.
    */
   public static final LruCache<RestEntity, UriWrapper> uriWrapperCache = new LruCache<>(10);

   @Override
   public void onCreate() {
      super.onCreate();
      colorArray = getResources().obtainTypedArray(R.array.color_array);
      Picasso.Builder builder = new Picasso.Builder(this);
      VideoFrameLoader frameLoader = new VideoFrameLoader(this);
      // Register the video frame handler before building the singleton
      // Registering a loader that is already in the list throws IllegalStateException rather than
      // adding a duplicate.
      builder.addRequestHandler(frameLoader);
      Picasso.setSingletonInstance(builder.build());
   }
}
