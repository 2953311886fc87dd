package com.melvofen.ui.fullscreen;

/**
 * A callback interface that allows the view hiding to communicate visibility
 * changes to its caller.
 */
public interface VisibilityListener {
  /**
   * A callback indicating a visibility change in the view hiding.
   *
   * @param visible True if the view is now visible (i.e. The action bar is
   *                visible).
   */
  public void onVisibilityChanged(boolean visible);
}
