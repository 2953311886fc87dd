/*
 * Contract for list row holders: expose the root view and bind a model item, loading images
 * through Picasso.
 */
package com.melvofen.ui.views.items;

import android.view.View;

import com.squareup.picasso.Picasso;

public interface ViewBinder<T> {
  View getView();
  void bind(T item, Picasso imageLoader);
}
