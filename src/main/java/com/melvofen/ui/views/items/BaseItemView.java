/*
 * Base for one row of a list: it inflates a layout, tags the root view with this object, and then
 * asks the subclass to look up its child views.
 */
package com.melvofen.ui.views.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseItemView<T> implements ViewBinder<T> {
  public Context context;
  public View view;
  public T item;

  public BaseItemView(T item, Context context, int id, ViewGroup parent) {
    this.item = item;
    this.context = context;
    // With attachToRoot false, parent only supplies layout parameters, so the caller has to add
    // the view itself.
    view = LayoutInflater.from(context).inflate(id, parent, false);
    view.setTag(this);
    // Runs before any subclass constructor body, so fields a subclass sets in its own constructor
    // are still unset inside initViews.
    initViews();
  }

  @Override
  public final View getView() {
    return view;
  }

  protected abstract void initViews();
}
